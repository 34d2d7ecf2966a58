/*
 * Builds one pager page per Names_Model entry and picks how to show it from the lowercased file
 * name's extension. Images load through Glide into a zoomable view, while mp4 and 3gp files play
 * looping in the video layout. Every other file shows an icon and its name, and tapping the icon
 * opens the file; mp3 and m4a pages also show their tags and cover art, read through a
 * FileProvider URI. instantiateItem adds each page to the container and destroyItem removes it,
 * and the inflated view itself is the page key that isViewFromObject compares.
 */
package com.labs.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class ViewpagerAdapter extends PagerAdapter {
    /**
     * Read by position on every call, so this list's size and order decide the page count and what
     * each page shows.
     */
    List<Names_Model> items;
    Context context;

    public ViewpagerAdapter(List<Names_Model> items, Context context) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view as its key, so comparing identity is enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_slider, null);
        TouchImageView imageView = view.findViewById(R.id.img);
        FullscreenVideoLayout videoView = view.findViewById(R.id.vid);
        ImageView fileic = view.findViewById(R.id.fileic);
        TextView filename = view.findViewById(R.id.filename);
        // Lowercasing makes the extension checks ignore case, so "Photo.JPG" matches ".jpg"; the
        // lowercased name is also the text shown in the generic branch.
        String name = items.get(position).getName().toLowerCase();
        String url = items.get(position).getUrl();


        // Each branch sets only its own view visible.
        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            imageView.setVisibility(View.VISIBLE);
            // Loads the image at its original size in 32-bit colour, cropped to fill the view.
            Glide.with(context).load(url).format(DecodeFormat.PREFER_ARGB_8888).
                    override(Target.SIZE_ORIGINAL).centerCrop().into(imageView);

        } else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
            try {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(url);
                // Playback starts only once the player reports it is prepared, and then repeats.
                videoView.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                });

            } catch (Exception ignored) {

            }
        } else {
            fileic.setVisibility(View.VISIBLE);
            // App_Helper.getFile_Image picks the icon from the name.
            fileic.setImageResource(App_Helper.getFile_Image(name));
            filename.setText(name);
            fileic.setOnClickListener(view1 -> {
                App_Helper.openFile(url, context);

            });
            // Audio pages keep the icon branch but replace the name text with tag lines, and
            // replace the icon with embedded cover art when there is any.
            if (name.endsWith(".mp3") || name.endsWith(".m4a")) {
                Bitmap bitmap;
                // These "-" defaults remain if anything fails before extraction; a tag that is
                // present but empty comes back as null and is turned into "-" below.
                String title = "-";
                String artist = "-";
                String album = "-";
                String genre = "-";
                String duration = "-";
                String date = "-";
                String composer = "-";
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // The url is treated as a local file path and mapped through the
                    // "<package>.provider" authority; if that throws, the outer catch skips all
                    // extraction.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(url));
                    mediaMetadataRetriever.setDataSource(context, uri);

                    try {
                        title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    } catch (Exception ignored) {

                    }
                    try {
                        artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    } catch (Exception ignored) {

                    }
                    try {
                        album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                    } catch (Exception ignored) {

                    }
                    try {
                        genre = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                    } catch (Exception ignored) {

                    }
                    try {
                        // The duration is the raw millisecond string from the retriever and is
                        // shown unformatted.
                        duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (Exception ignored) {

                    }
                    try {
                        date = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                    } catch (Exception ignored) {

                    }
                    try {
                        composer = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER);
                    } catch (Exception ignored) {

                    }
                    try {
                        byte[] data = mediaMetadataRetriever.getEmbeddedPicture();

                        if (data != null) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);


                            Glide.with(context).load(bitmap).format(DecodeFormat.PREFER_ARGB_8888).
                                    override(Target.SIZE_ORIGINAL).centerCrop().into(fileic);
                        }
                    } catch (Exception ignored) {

                    }


                } catch (Exception ignored) {

                } finally {
                    try {
                        // Releasing in finally frees the retriever even when setDataSource or
                        // extraction throws.
                        mediaMetadataRetriever.release();
                    } catch (Exception ignored) {

                    }
                }

                // Seven fields, one per line, always in this order. A missing tag reads as null and
                // shows "-".
                filename.setText(Objects.toString(title, "-") + "\n" + Objects.toString(artist, "-") + "\n"
                        + Objects.toString(album, "-") + "\n" + Objects.toString(genre, "-") + "\n"
                        + Objects.toString(duration, "-") + "\n" + Objects.toString(date, "-") + "\n"
                        + Objects.toString(composer, "-"));
            }

        }
        // The page's view goes into the container at index 0.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem.
        container.removeView((View) object);

    }
}
