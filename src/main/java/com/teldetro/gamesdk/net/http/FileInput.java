/*
 * Bundles a key, a file name and a File. The constructor stores its name argument as key.
 */
package com.teldetro.gamesdk.net.http;

import java.io.File;

public class FileInput {
    public String key;
    public String filename;
    public File file;

    public FileInput(String name, String filename, File file) {
        this.key = name;
        this.filename = filename;
        this.file = file;
    }
}
