/*
 * Dialog that shows the stored notification time and adan time for Fajer, Doher and Maghreb. It
 * reads each value from the shared "obvinia" preferences when the view is built. A close button
 * dismisses the dialog, and the dialog window has no title bar.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.obvinia.almahdyoonbriefcase.R;

public class NotificationFragment extends DialogFragment {

    TextView textViewNotifFajer, textViewNotifDoher, textViewNotifMaghreb;
    TextView textViewAdanFajer, textViewAdanDoher, textViewAdanMaghreb;
    ImageButton imageButtonClose;
    /**
     * Loaded in onCreate, before onCreateView reads the six time strings from it.
     */
    SharedPreferences preferences;

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * There are no arguments, so every instance shows the same stored values.
     */
    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "obvinia" preferences file as the activities; getContext is only
        // non-null here because the fragment is already attached.
        preferences = getContext().getSharedPreferences("obvinia", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        textViewNotifFajer = view.findViewById(R.id.textViewNotifFajer);
        textViewAdanFajer = view.findViewById(R.id.textViewAdanFajer);

        textViewNotifDoher = view.findViewById(R.id.textViewNotifDoher);
        textViewAdanDoher = view.findViewById(R.id.textViewAdanDoher);

        textViewNotifMaghreb = view.findViewById(R.id.textViewNotifMaghreb);
        textViewAdanMaghreb = view.findViewById(R.id.textViewAdanMaghreb);

        imageButtonClose = view.findViewById(R.id.imageButtonClose);

        // Each missing key shows "--". The values are read once when the view is built, so changes
        // made while the dialog is open do not appear.
        textViewNotifFajer.setText(preferences.getString("notificationFajerTime", "--"));
        textViewAdanFajer.setText(preferences.getString("adanFajerTime", "--"));

        textViewNotifDoher.setText(preferences.getString("notificationDoherTime", "--"));
        textViewAdanDoher.setText(preferences.getString("adanDoherTime", "--"));

        textViewNotifMaghreb.setText(preferences.getString("notificationMaghrebTime", "--"));
        textViewAdanMaghreb.setText(preferences.getString("adanMaghrebTime", "--"));

        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is dropped so that only the inflated layout and its own close button
        // appear.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
