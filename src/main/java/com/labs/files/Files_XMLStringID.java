/*
 * Replaces hard-coded texts in the .xml and .java files of one folder with string resource
 * references and exports the matching string entries. A tap on convert walks the folder's direct
 * children, and EditFile rewrites each source file in place while appending entries to Items,
 * which is written to Export.txt at the end. The counters and Items are fields shared by the click
 * handler, EditFile and generateFileFromString, and are reset at each tap.
 */
package com.labs.files;

import android.os.Bundle;
import android.view.Gravity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Files_XMLStringID extends App_Helper {

    /**
     * URL is the folder to scan; Items collects resource entries across all files of one run.
     */
    String URL;
    String Items = "<resources>\n";
    int scanned = 0, found = 0, processed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_xmlstring_id);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(Gravity.START));

        URL = getShared(Storage_Path);

        tv(R.id.location).setText(URL);

        findViewById(R.id.convert).setOnClickListener(v -> {
            try {
                scanned = 0;
                found = 0;
                processed = 0;
                Items = "<resources>\n";
                // Running on the storage root itself is refused.
                if (!URL.equals(Storage_Path)) {
                    tv(R.id.convert).setText("Mapping...");
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Patterns, " + processed + " Files Mapped");
                    File folder = new File(URL);
                    File[] listOfFiles = folder.listFiles();

                    // Only direct children are visited; subfolders count as scanned but are not
                    // entered, and a null list from an unreadable folder throws into the catch,
                    // which shows Error.
                    for (int i = 0; i < listOfFiles.length; i++) {
                        scanned++;
                        if (listOfFiles[i].isFile()) {
                            // .xml and .java files go to EditFile; any other file is only counted.
                            if (listOfFiles[i].toString().endsWith(".xml"))
                                EditFile(listOfFiles[i].toString());
                            else if (listOfFiles[i].toString().endsWith(".java"))
                                EditFile(listOfFiles[i].toString());

                            tv(R.id.info).setText(scanned + " Scanned, " + found + " Patterns, " + processed + " Files Mapped");
                        }
                    }

                    // This is shown before Export.txt is written, so it leaves out that write even
                    // though generateFileFromString counts it.
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Patterns, " + processed + " Files Mapped");
                    tv(R.id.convert).setText("Mapped");

                    Items = Items + "</resources>";
                    // Export.txt lands in the scanned folder; a later run lists it but skips it,
                    // since it is neither .xml nor .java.
                    generateFileFromString(URL + "/Export.txt", Items);
                } else sendToast("Cannot perform on root directory");

            } catch (Exception ex) {
                sendToast("Error");
            }
        });


    }

    /**
     * Collects quoted texts with one regex per prefix, then rewrites the file and appends resource
     * entries. Any failure is swallowed, and the file is left as it was.
     */
    void EditFile(String filename) {
        try {
            LinkedHashSet<String> texts = new LinkedHashSet<>();
            String input = getStringFromFile(filename);
            boolean isJava = filename.endsWith(".java");
            String regex;
            String[] repl;
            String tail;
            String strip;
            if (!isJava) {
                regex = "(\\btext=\");(\\bhint=\")";
                repl = "text=\";hint=\"".split(";");
                // The attribute name must start a word, so context="..." is not taken. The first
                // character may not be @, + or a digit, so values like @string/... are skipped, and
                // the text runs to the next quote.
                tail = "[^@+0-9][^\"]+(\")";
                strip = "\"";
            } else {
                // Java literals must sit directly in setText, sendToast or setError, hold only
                // spaces, letters, digits and ?<#>. and close with a quote and a parenthesis, so
                // setText("a" + b) or a text with a comma is not taken.
                regex = "(setText)[(](\");(sendToast)[(](\");(setError)[(](\")";
                repl = "setText(\";sendToast(\";setError(\"".split(";");
                tail = "[ ?a-zA-Z0-9<#>.]+(\")[)]";
                strip = "\")";
            }
            // reg[i] pairs with repl[i], so both lists must keep the same order and length.
            String[] reg = regex.split(";");

            for (int i = 0; i < reg.length; i++) {
                Matcher m = Pattern.compile(reg[i] + tail, Pattern.CASE_INSENSITIVE).matcher(input);

                while (m.find()) {
                    // Example: setText("Sign in.") loses setText(" to give Sign in.") and then ")
                    // to give Sign in.; in XML, text="Hello" loses text=" and the quote to give
                    // Hello.
                    String s = input.substring(m.start(0), m.end(0)).replace(repl[i], "").replace(strip, "");
                    // The set drops repeats within a file and keeps first-seen order for Items. Items
                    // also skips an entry that an earlier file added.
                    if (!texts.contains(s))
                        texts.add(s);
                }
            }
            Iterator<String> it = texts.iterator();
            while (it.hasNext()) {
                found++;
                String pattern = it.next();
                // Every character that a resource name cannot hold becomes an underscore, so Sign
                // in. becomes Sign_in_, and a leading digit gets one before it. Java replaces the
                // whole quoted literal with getString(R.string.Sign_in_). XML replaces the whole
                // quoted value: "@string/Hello_World". The export escapes ', < and a leading ?.
                String name = pattern.replaceAll("\\W", "_").replaceAll("^(\\d)", "_$1");
                // String.replace changes every copy of the quoted literal in the file, including
                // ones outside the matched calls.
                input = input.replace("\"" + pattern + "\"", (isJava ? "getString(R.string." : "\"@string/") + name + (isJava ? ")" : "\""));
                String entry = "<string name=\"" + name + "\">" + pattern.replace("<", "&lt;").replace("'", "\\'").replaceAll("^\\?", "\\\\?") + "</string>\n";
                if (!Items.contains(entry))
                    Items = Items + entry;
            }
            // The file is rewritten even when nothing was found, so processed counts every
            // readable .xml or .java file.
            generateFileFromString(filename, input);

        } catch (Exception ex) {
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        // No charset is given, so the platform default decodes the bytes; FileWriter writes back
        // with the same default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        Boolean firstLine = true;
        // Lines are joined with \n only, so \r\n becomes \n and a trailing newline is lost when
        // the file is written back.
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Overwrites the file and increments processed only after a successful close; a failure is
     * swallowed and leaves the count unchanged.
     */
    public void generateFileFromString(String location, String text) {
        try {
            File myFile = new File(location);
            FileWriter writer = new FileWriter(myFile);
            writer.append(text);
            writer.flush();
            writer.close();
            processed++;
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Back always leaves to Files_Browser.
     */
    void goback() {
        startActivityFade(Files_Browser.class);

    }

}
