/*
 * Inflates a status icon and label into a clickable row, styles them from SirtStatusButton
 * attributes, and on each updateStatus call picks an icon and text from the current connection
 * type. The USB case uses fixed resources. The SIRT case asks SirtHelper whether all devices or
 * only one are connected. The remaining case shows a disconnected icon whose grey variant is
 * chosen by the iconType attribute.
 */
package com.norvovia.common.view;

import app.meter.NorvoviaUtil;
import app.meter.SirtHelper;
import app.shell.AppComponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvovia.common.R;

public class ConnectionStatusButton extends LinearLayout {
    public TextView statusText;
    public ImageView statusIcon;
    /**
     * Read from the iconType attribute; 1 selects the grey disconnected icon, any other value the
     * default one.
     */
    public int iconType;

    public ConnectionStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // In the layout editor nothing is inflated and the child fields stay null.
        if (!isInEditMode()) {
            setGravity(Gravity.CENTER_VERTICAL);
            setClickable(true);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.sirt_status_button, this, true);

            statusText = findViewById(R.id.sirt_status_text);
            statusIcon = findViewById(R.id.sirt_status_icon);

            // Styling needs the inflated children, so it runs after inflation; the TypedArray is
            // recycled once both setup methods have read it.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SirtStatusButton, 0, 0);
            setupTextStyle(attributes);
            setupIconStyle(attributes);
            attributes.recycle();
        }
    }

    private int getSirtConnectedStatusIcon() {
        // Without an AppComponent application, the full connected icon is returned without asking
        // SirtHelper.
        if (!(getContext().getApplicationContext() instanceof AppComponent)) {
            return R.drawable.sirt_connected;
        }

        if (SirtHelper.isSirtConnected(getContext())) {
            return R.drawable.sirt_connected;
        } else {
            return R.drawable.sirt_half_connected;
        }
    }

    private int getSirtConnectedStatusText() {
        if (!(getContext().getApplicationContext() instanceof AppComponent)) {
            return R.string.sirt_connected;
        }

        if (SirtHelper.isSirtConnected(getContext())) {
            return R.string.sirt_all_connected;
        }

        // Reached when not every device is connected; the text names device 1 if one is connected
        // at index 1, otherwise device 2.
        if (SirtHelper.isSirtConnectedAt(getContext(), 1)) {
            return R.string.sirt1_connected;
        } else {
            return R.string.sirt2_connected;
        }
    }

    private void setupIconStyle(TypedArray attributes) {
        iconType = attributes.getInteger(R.styleable.SirtStatusButton_iconType, 0);
        if (iconType == 1)
            statusIcon.setImageResource(R.drawable.sirt_disconnected_grey);
        else
            statusIcon.setImageResource(R.drawable.sirt_disconnected);

        // Falls back to the default size dimension; the float pixel size is truncated, so 40.7
        // becomes 40, and the same value sets both width and height.
        int iconSize = (int) attributes.getDimension(
                R.styleable.SirtStatusButton_iconSize,
                getResources().getDimension(R.dimen.sirt_status_icon_default_size)
        );
        LayoutParams layoutParams = (LayoutParams) statusIcon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;


        // Horizontal layouts get an end margin on the icon.
        if (this.getOrientation() == LinearLayout.HORIZONTAL){
            int horizontalIconMargin = getResources().getDimensionPixelSize(
                    R.dimen.sirt_button_icon_horizontal_margin_end
            );
            layoutParams.setMarginEnd(horizontalIconMargin);
        }


        statusIcon.setLayoutParams(layoutParams);

        // One padding value, default 0, is applied to all four sides.
        int iconPadding = (int) attributes.getDimension(R.styleable.SirtStatusButton_iconPadding, 0);
        statusIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    private void setupTextStyle(TypedArray attributes) {
        int textAppearance =
                attributes.getResourceId(
                        R.styleable.SirtStatusButton_textAppearance,
                        R.style.SirtButtonText
                );

        statusText.setTextAppearance(getContext(), textAppearance);

        // The color overrides the text appearance only when the attribute is present; otherwise
        // the appearance's color stays.
        if (attributes.hasValue(R.styleable.SirtStatusButton_textColor)) {
            statusText.setTextColor(
                    attributes.getColor(
                            R.styleable.SirtStatusButton_textColor,
                            getResources().getColor(R.color.white)
                    )
            );
        }
    }

    public final void updateStatus() {
        int iconResource;
        int textResource;

        // Branches on the ordinal of the connection type: 2 is USB, 1 is SIRT, and every other
        // ordinal is treated as not connected.
        switch (NorvoviaUtil.getConnectionType(getContext()).ordinal()) {
            case 2:
                // USB
                iconResource = R.drawable.sirt_connected;
                textResource = R.string.usb_connected_label;
                break;
            case 1:
                // SIRT
                textResource = getSirtConnectedStatusText();
                iconResource = getSirtConnectedStatusIcon();
                break;
            default:
                textResource = R.string.sirt_not_connected;
                if (iconType == 1)
                    iconResource = R.drawable.sirt_disconnected_grey;
                else
                    iconResource = R.drawable.sirt_disconnected;
                break;
        }

        statusIcon.setImageResource(iconResource);
        statusText.setText(textResource);
    }
}
