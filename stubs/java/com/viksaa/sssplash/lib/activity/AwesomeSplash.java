// Small working replacement for the AwesomeSplash library (not served by any registry): shows the
// configured background colour with a circular reveal, then the logo and the title, each with its
// configured YoYo technique and duration, then calls animationsFinished().
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends Activity {
    private ConfigSplash config;
    private LinearLayout root;
    private ImageView logo;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new ConfigSplash();
        initSplash(config);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        title.setVisibility(View.INVISIBLE);
        root.addView(logo);
        root.addView(title);
        setContentView(root);
        root.post(new Runnable() {
            @Override
            public void run() {
                reveal();
            }
        });
    }

    private void reveal() {
        int x = root.getWidth() * config.getRevealFlagX() / 4;
        int y = root.getHeight() * config.getRevealFlagY() / 4;
        float radius = (float) Math.hypot(Math.max(x, root.getWidth() - x), Math.max(y, root.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(root, x, y, 0, radius);
        animator.setDuration(config.getAnimCircularRevealDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play(logo, config.getAnimLogoSplashTechnique(), config.getAnimLogoSplashDuration(), new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        play(title, config.getAnimTitleTechnique(), config.getAnimTitleDuration(), new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                animationsFinished();
                            }
                        });
                    }
                });
            }
        });
        animator.start();
    }

    private void play(View view, com.daimajia.androidanimations.library.Techniques technique, int duration, YoYo.AnimatorCallback end) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(technique).duration(duration).onEnd(end).playOn(view);
    }

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();
}
