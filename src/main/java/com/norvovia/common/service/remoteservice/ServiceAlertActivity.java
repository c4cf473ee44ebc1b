/*
 * Shows an alert screen whose text includes the app name and whose dismiss button is wired to a
 * ClickHandler.
 */
package com.norvovia.common.service.remoteservice;

import app.filter.ClickHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvovia.common.R;

import com.norvovia.common.view.ToolbarActivity;

public class ServiceAlertActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_service_alert );

        View dismissButton = findViewById(R.id.dismiss_button);
        dismissButton.setOnClickListener(new ClickHandler( this, 2 ));

        TextView alertMessageLabel = findViewById( R.id.alert_message );
        // The alert_message string is a format string that takes the app name as its argument.
        alertMessageLabel.setText(getString(R.string.service_alert_message,
                getString(R.string.app_name)));
    }
}
