package lb.com.alahednews.ui;

import android.app.Activity;

import com.badoo.mobile.util.WeakHandler;
import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import lb.com.alahednews.MainActivity;
import lb.com.alahednews.Model.helper.ChangeActivityHelper;
import lb.com.alahednews.R;

/**
 * Splash screen: runs the reveal, logo and title animations, then hands over to splashStartLang.
 */
public class MySplash extends AwesomeSplash {

    // A field, not a local: WeakHandler keeps its runnables only while it is itself reachable.
    private final WeakHandler handler = new WeakHandler();

    @Override
    public void onBackPressed() {
        // super finishes the splash; MainActivity is opened in its place, and the pending hand-over
        // to splashStartLang is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        ChangeActivityHelper.changeActivity(this, MainActivity.class, true);



    }

    @Override
    public void initSplash(ConfigSplash configSplash) {

        // Takes a color resource id, not a color value.
        configSplash.setBackgroundColor(R.color.blueBack);
        configSplash.setAnimCircularRevealDuration(2000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);


        //Logo
        configSplash.setLogoSplash(R.mipmap.logoweb); //or any other drawable
        configSplash.setAnimLogoSplashDuration(1500);
        //int ms
       configSplash.setAnimLogoSplashTechnique(Techniques.FadeIn); //choose one form Techniques

        //Title
        configSplash.setTitleSplash("www.newsportal.example");
        configSplash.setTitleTextColor(R.color.white);
        configSplash.setTitleTextSize(30f); //float value
        configSplash.setAnimTitleDuration(3000);

        configSplash.setAnimTitleTechnique(Techniques.Landing);
        configSplash.setTitleFont("fonts/slimjim.ttf"); //provide string to your font located in assets/fonts/

    }


    @Override
    public void animationsFinished() {

        // WeakHandler is used so the pending delay does not hold a strong reference to the splash.
        final Activity splash=this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 4000 ms after the last animation ends; the splash is finished so back does
                // not return to it.
                splashStartLang.startThisActivity(splash);
                finish();

            }
        }, 4000);

    }
}
