/*
 * Runs a notification settings screen. It reads string preferences through MyPreferencesActivity,
 * shows them on checkboxes, a spinner and two time labels, and writes each change back as soon as
 * the user makes it. The four language checkboxes also start a changeLang background task, which
 * sends the registration id, a language code and "yes" or "no" to the news service through
 * RestManager. Both time labels open pickers that report to one callback, onTimeSet; the shared
 * dialog field tells it which label was tapped. Once a start and an end time both exist, it stores
 * the result of Utils.calculateTime as "Intimer".
 */
package lb.com.alahednews.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lb.com.alahednews.Controller.RestManager;
import lb.com.alahednews.MainActivity;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The activity itself receives time picker and spinner callbacks. Every view gets its own
 * anonymous click listener, so the activity's own onClick is never the one that handles a tap.
 */
public class MyPref2 extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    private TextView timeTextView;
    private TextView min;
    private TextView ela;
    private Button save_preferences_activity;
    private CheckBox soundcheck;
    private CheckBox timeron;
    private CheckBox arabic, english, french, spanish;
    private CheckBox mode24Hours;
    private CheckBox vibrateTime;
    /**
     * Start and end times as "HH:mm" strings, or null while unset. onTimeSet computes the span
     * only when both are non-null.
     */
    private String timeFormat1, timeFormat2;
    private Spinner importance;
    /**
     * Read once in onCreate and sent unchanged with every language change request.
     */
    private String regId;
    private RestManager mManager;
    /**
     * Records which picker was opened last, so onTimeSet knows whether the result is the start or
     * the end time.
     */
    private int dialog = DIALOG_FROM_TIME_PICKER;
    /**
     * Both values are passed to showTimePickerDialog and compared against the dialog field in
     * onTimeSet.
     */
    private static final int DIALOG_FROM_TIME_PICKER = 0;
    private static final int DIALOG_TO_TIME_PICKER = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.toolbar);
        }

        // Every setting is stored as a string. On first launch the defaults leave only Arabic
        // checked, the timer off and both times shown as "--:--".
        String timer = MyPreferencesActivity.loadString(this, "timer", "off");
        String timermin = MyPreferencesActivity.loadString(this, "timermin", "--:--");
        String timerela = MyPreferencesActivity.loadString(this, "timerela", "--:--");
        String vibration = MyPreferencesActivity.loadString(this, "vibration", "on");
        String sound = MyPreferencesActivity.loadString(this, "sound", "on");
        String Arabic = MyPreferencesActivity.loadString(this, "arabic", "on");
        String English = MyPreferencesActivity.loadString(this, "english", "off");
        String French = MyPreferencesActivity.loadString(this, "french", "off");
        String Spanish = MyPreferencesActivity.loadString(this, "spanish", "off");

        timeTextView = (TextView) findViewById(R.id.time_textview);
        min = (TextView) findViewById(R.id.min);
        ela = (TextView) findViewById(R.id.ela);
        save_preferences_activity = (Button) findViewById(R.id.save_preferences_activity);
        mode24Hours = (CheckBox) findViewById(R.id.mode_24_hours);
        vibrateTime = (CheckBox) findViewById(R.id.vibrate_time);
        soundcheck = (CheckBox) findViewById(R.id.mute_time);
        importance = (Spinner) findViewById(R.id.importance);

        timeron = (CheckBox) findViewById(R.id.timer_on);
        arabic = (CheckBox) findViewById(R.id.Arabic_Notification);
        english = (CheckBox) findViewById(R.id.English_Notification);
        french = (CheckBox) findViewById(R.id.French_Notification);
        spanish = (CheckBox) findViewById(R.id.Spanish_Notification);
        min.setText(timermin);
        // The stored times count as set, so that changing only one of them recomputes the span.
        timeFormat1 = timermin.equals("--:--") ? null : timermin;
        timeFormat2 = timerela.equals("--:--") ? null : timerela;
        // Each changeLang task sends this value, so it must be read before any checkbox listener
        // is attached below.
        regId = GCMRegistrar.getRegistrationId(this);
        mManager = new RestManager();

        // the registration token itself is not written to the log
        Log.e("getRegistrationId", "getRegistrationId=" + (TextUtils.isEmpty(regId) ? "none" : "set"));


        min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = DIALOG_FROM_TIME_PICKER;
                showTimePickerDialog(DIALOG_FROM_TIME_PICKER);

            }
        });
        ela.setText(timerela);
        ela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = DIALOG_TO_TIME_PICKER;
                showTimePickerDialog(DIALOG_TO_TIME_PICKER);

            }
        });

        // The initial state is set before the listener is attached, so filling in the box here
        // writes nothing and starts no request.
        if (vibration.equals("on"))
            vibrateTime.setChecked(true);
        else
            vibrateTime.setChecked(false);
        vibrateTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box maps to case 0 and stores "on"; an unchecked box maps to case 1
                // and stores "off".
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "vibration", "on");
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "vibration", "off");
                        break;

                }
            }
        });
        save_preferences_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // set the new task and clear flags
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // spinner change event listener


        importance.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> importanceLevels = new ArrayList<String>();
        importanceLevels.add(getString(R.string.in_importance_1));
        importanceLevels.add(getString(R.string.in_importance_2));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, importanceLevels);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        importance.setAdapter(dataAdapter);

        //check for set selection
        if (MyPreferencesActivity.loadString(getApplicationContext(), "importance", "1").equals("1"))
            importance.setSelection(0);
        else
            importance.setSelection(1);


        if (sound.equals("on"))
            soundcheck.setChecked(true);
        else
            soundcheck.setChecked(false);
        soundcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "sound", "on");

                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "sound", "off");

                        break;

                }
            }
        });
        // Set before the listener is attached, so opening the screen sends no language request to
        // the server.
        if (Arabic.equals("on"))
            arabic.setChecked(true);
        else
            arabic.setChecked(false);
        arabic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "arabic", "on");
                        // The preference is stored first, and the server call then runs on a
                        // background thread. Toggling a box quickly starts one task per change.
                        new changeLang("ar", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "arabic", "off");
                        new changeLang("ar", "no").execute();
                        break;

                }
            }
        });

        if (English.equals("on"))
            english.setChecked(true);
        else
            english.setChecked(false);
        english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "english", "on");
                        new changeLang("en", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "english", "off");
                        new changeLang("en", "no").execute();
                        break;

                }
            }
        });

        if (French.equals("on"))
            french.setChecked(true);
        else
            french.setChecked(false);
        french.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "french", "on");
                        new changeLang("fr", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "french", "off");
                        new changeLang("fr", "no").execute();
                        break;

                }
            }
        });
        if (Spanish.equals("on"))
            spanish.setChecked(true);
        else
            spanish.setChecked(false);
        spanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (isChecked ? 0 : 1) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "spanish", "on");
                        // The Spanish box sends the code "sp" as written here.
                        new changeLang("sp", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "spanish", "off");
                        new changeLang("sp", "no").execute();
                        break;

                }
            }
        });
        // Any stored value other than "on" takes the else branch and is rewritten as "off".
        // INVISIBLE hides the time controls but keeps their layout space.
        if (timer.equals("on")) {
            timeron.setChecked(true);
            MyPreferencesActivity.storeString(getApplication(), "timer", "on");
            mode24Hours.setVisibility(View.VISIBLE);
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DIALOG_FROM_TIME_PICKER;
                    showTimePickerDialog(DIALOG_FROM_TIME_PICKER);

                }
            });
            ela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DIALOG_TO_TIME_PICKER;
                    showTimePickerDialog(DIALOG_TO_TIME_PICKER);

                }
            });
        } else {
            timeron.setChecked(false);
            MyPreferencesActivity.storeString(getApplication(), "timer", "off");
            mode24Hours.setVisibility(View.INVISIBLE);
            min.setVisibility(View.INVISIBLE);
            ela.setVisibility(View.INVISIBLE);


        }
        // By the time onClick runs, the checkbox has already toggled, so isChecked gives the new
        // state.
        timeron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeron.isChecked()) {
                    MyPreferencesActivity.storeString(getApplication(), "timer", "on");
                    mode24Hours.setVisibility(View.VISIBLE);
                    min.setVisibility(View.VISIBLE);
                    ela.setVisibility(View.VISIBLE);

                    min.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog = DIALOG_FROM_TIME_PICKER;
                            showTimePickerDialog(DIALOG_FROM_TIME_PICKER);

                        }
                    });
                    ela.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog = DIALOG_TO_TIME_PICKER;
                            showTimePickerDialog(DIALOG_TO_TIME_PICKER);

                        }
                    });
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "timer", "off");
                    mode24Hours.setVisibility(View.INVISIBLE);
                    min.setVisibility(View.INVISIBLE);
                    ela.setVisibility(View.INVISIBLE);

                }
            }
        });

    }

    /**
     * Both pickers start at the current time and use 12- or 24-hour display according to
     * mode24Hours at the moment they open. Each one has its own fragment tag so that onResume can
     * find it again.
     */
    private void showTimePickerDialog(int id) {
        switch (id) {
            case DIALOG_FROM_TIME_PICKER:
                // Use the current time as the default values for the picker
                final Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), mode24Hours.isChecked());
                tpd.vibrate(true);
                tpd.enableMinutes(true);
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // This tag must match the lookup in onResume, or a picker restored after a
                // rotation would lose its callback.
                tpd.show(getFragmentManager(), "Timepickerdialog");
                Log.d("TimePickerValue", tpd.toString());
                break;

            case DIALOG_TO_TIME_PICKER:

                // Use the current time as the default values for the picker
                final Calendar now2 = Calendar.getInstance();

                TimePickerDialog tpd2 = TimePickerDialog.newInstance(this, now2.get(Calendar.HOUR_OF_DAY), now2.get(Calendar.MINUTE), mode24Hours.isChecked());
                tpd2.vibrate(true);
                tpd2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // The second picker gets a separate tag, which onResume uses to tell it apart from
                // the first.
                tpd2.show(getFragmentManager(), "Timepickerdialog2");

                break;

        }
    }

    /**
     * Required by View.OnClickListener. Nothing in this class registers the activity itself as a
     * listener.
     */
    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example of reconnecting to an existing instance of the picker
        // (without all of the new instance overhead)
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        TimePickerDialog tpd2 = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog2");
        if (tpd != null) tpd.setOnTimeSetListener(this);
        // A picker restored after a rotation is the end-time one if its tag says so.
        if (tpd2 != null) {
            tpd2.setOnTimeSetListener(this);
            // A recreated activity starts with dialog reset to the start-time value. If both tags
            // are found, the end-time value wins.
            dialog = DIALOG_TO_TIME_PICKER;
        }
    }

    //when time is set catch hour and minute, pad them to two digits and store them as the start or end time
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

        // Either branch pads single digits to two places. For example, 7 and 5 give "07:05" and 14
        // and 30 give "14:30". The seconds value is ignored.
        if (dialog == DIALOG_FROM_TIME_PICKER) {
            timeTextView.setText("You picked the following time from: ");
            String hoursString, minutestring;
            //if value is from [0..9] then add 0
            if (hourOfDay < 10)
                hoursString = "0" + hourOfDay;
            else
                hoursString = hourOfDay + "";
            if (minute < 10)
                minutestring = "0" + minute;
            else
                minutestring = minute + "";

            // The field is updated as well as the preference, because the span check below reads
            // the fields, not the stored strings.
            timeFormat1 = hoursString + ":" + minutestring;

            MyPreferencesActivity.storeString(getApplication(), "timermin", timeFormat1);
            min.setText(hoursString + ":" + minutestring);

        } else if (dialog == DIALOG_TO_TIME_PICKER) {
            timeTextView.setText("You picked the following time to: ");
            String hoursString, minutestring;
            //if value is from [0..9] then add 0
            if (hourOfDay < 10)
                hoursString = "0" + hourOfDay;
            else
                hoursString = hourOfDay + "";
            if (minute < 10)
                minutestring = "0" + minute;
            else
                minutestring = minute + "";
            // Stored as "timerela", the key onCreate reads back to fill in the end-time label.
            timeFormat2 = hoursString + ":" + minutestring;
            ela.setText(timeFormat2);
            MyPreferencesActivity.storeString(getApplication(), "timerela", timeFormat2);
        }

        //once both times are set, compute and store the timer span
        if (timeFormat1 != null && timeFormat2 != null) {
            // Logs the two times and, below, the computed span. Only the value stored under
            // "Intimer" feeds anything else.
            Log.e("TimePicker", "Dialog was cancelled" + timeFormat1 + ":" + timeFormat2);

            String timer = Utils.calculateTime(this, timeFormat1, timeFormat2);
            Log.e("TimePicker", "Dialog was cancelled=" + timeFormat1 + ":" + timeFormat2 + "=" + timer);
            // Overwrites the previous span each time either end changes, so "Intimer" always
            // matches the latest pair.
            MyPreferencesActivity.storeString(this, "Intimer", timer);
        }
    }

    /**
     * The call to super finishes this screen first. CLEAR_TOP then removes any activities above an
     * existing MainActivity in the stack before it is shown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        // Switches on the view id so that only the importance spinner writes the preference. Any
        // position other than 0 is stored as "2".
        switch (parent.getId()) {
            case R.id.importance:
                // Position 0 stores "1". Because the adapter holds two items, the else branch only
                // sees position 1.
                if (position == 0)
                    MyPreferencesActivity.storeString(this, "importance", "1");
                else
                    MyPreferencesActivity.storeString(this, "importance", "2");
                break;

        }

    }

    /**
     * Left empty, so clearing the selection keeps the last stored importance.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called from changeLang's background thread before each request is sent.
     */
    public boolean getNetworkAvailability()
    {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * An inner class, so it reads the activity's mManager and regId and calls
     * getNetworkAvailability. On API 11 and later, execute() runs tasks one after another on a
     * single background thread, so requests reach the service in the order the boxes were toggled.
     */
    class changeLang extends AsyncTask<Void, Void, Void> {
        private String lang;
        private String stat;
        public Retrofit retrofit;

        /**
         * lang is a short language code and stat is "yes" or "no", both passed through unchanged
         * to updatelang.
         */
        public changeLang(String lang, String stat) {
            this.lang = lang;
            this.stat = stat;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            // Offline, nothing is sent and nothing is queued. The preference written by the
            // checkbox listener keeps the new value either way.
            if (getNetworkAvailability())
            {
                // The service is built with the base URL given here on each call. The request
                // carries the registration id, the language code and the on/off flag.
                Call<List<model>> call = mManager.getNewsService(MyPref2.this, "https://www.news-app.example/").updatelang(regId, lang, stat);
                try
                {
                    // Runs synchronously on the background thread. The returned list is not read,
                    // so only the request's side effect on the server matters.
                    call.execute();
                }
                catch (IOException e)
                {
                    // A network failure is only printed. The checkbox preference already stored is
                    // not changed back.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
