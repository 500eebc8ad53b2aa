/*
 * Holds one feed entry: its display name, zip URL, image URL and the web_base string, through
 * plain getters and setters. Each field stays null until its setter runs.
 */
package com.quavevex.liverymodd.model;

/**
 * One mod of the feed.
 */
public class model_list {
    private String nama, zip, gambar, web_base;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getGambar() {
        return gambar;
    }

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public String getWeb_base() {
        return web_base;
    }

    public void setWeb_base(String web_base) {
        this.web_base = web_base;
    }
}
