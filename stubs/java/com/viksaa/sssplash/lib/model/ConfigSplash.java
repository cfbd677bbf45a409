// Small working replacement for the AwesomeSplash library's configuration (not served by any
// registry): what the splash shows and how long and how each part animates.
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {
    private int backgroundColor;
    private int animCircularRevealDuration;
    private int revealFlagX;
    private int revealFlagY;
    private int logoSplash;
    private int animLogoSplashDuration;
    private Techniques animLogoSplashTechnique;
    private String titleSplash;
    private int titleTextColor;
    private float titleTextSize;
    private int animTitleDuration;
    private Techniques animTitleTechnique;
    private String titleFont;

    /** A color resource id. */
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setAnimCircularRevealDuration(int duration) { this.animCircularRevealDuration = duration; }
    public int getAnimCircularRevealDuration() { return animCircularRevealDuration; }
    /** Where the reveal starts, in quarters of the width (1 to 4). */
    public void setRevealFlagX(int revealFlagX) { this.revealFlagX = revealFlagX; }
    public int getRevealFlagX() { return revealFlagX; }
    /** Where the reveal starts, in quarters of the height (1 to 4). */
    public void setRevealFlagY(int revealFlagY) { this.revealFlagY = revealFlagY; }
    public int getRevealFlagY() { return revealFlagY; }
    /** A drawable or mipmap resource id. */
    public void setLogoSplash(int logoSplash) { this.logoSplash = logoSplash; }
    public int getLogoSplash() { return logoSplash; }
    public void setAnimLogoSplashDuration(int duration) { this.animLogoSplashDuration = duration; }
    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }
    public void setAnimLogoSplashTechnique(Techniques technique) { this.animLogoSplashTechnique = technique; }
    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }
    public void setTitleSplash(String titleSplash) { this.titleSplash = titleSplash; }
    public String getTitleSplash() { return titleSplash; }
    /** A color resource id. */
    public void setTitleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; }
    public int getTitleTextColor() { return titleTextColor; }
    public void setTitleTextSize(float titleTextSize) { this.titleTextSize = titleTextSize; }
    public float getTitleTextSize() { return titleTextSize; }
    public void setAnimTitleDuration(int duration) { this.animTitleDuration = duration; }
    public int getAnimTitleDuration() { return animTitleDuration; }
    public void setAnimTitleTechnique(Techniques technique) { this.animTitleTechnique = technique; }
    public Techniques getAnimTitleTechnique() { return animTitleTechnique; }
    /** A font file in the assets, such as "fonts/name.ttf". */
    public void setTitleFont(String titleFont) { this.titleFont = titleFont; }
    public String getTitleFont() { return titleFont; }
}
