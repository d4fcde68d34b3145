/*
 * Plain mutable holder for an entry with an integer logo, a title, an integer logo colour and a
 * description.
 */
package com.ralmefen.iot.myveego.data.model;

public class Feature {

    private int logo;

    private String title;

    private int logoColor;

    private String description;

    /**
     * Leaves every field at its default, 0 or null; the three-argument constructor also leaves
     * description null until setDescription is called.
     */
    public Feature() {
    }

    public Feature(int logo, String title, int logoColor) {
        this.logo = logo;
        this.title = title;
        this.logoColor = logoColor;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLogoColor() {
        return logoColor;
    }

    public void setLogoColor(int logoColor) {
        this.logoColor = logoColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
