package com.labs.files;

/**
 * An empty final class with no fields or methods.
 */
public final class App_Helper$$ExternalSyntheticApiModelOutline0 {
}
