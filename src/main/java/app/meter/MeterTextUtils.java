package app.meter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.widget.TextView;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.Meter;

public abstract class MeterTextUtils {
    /**
     * Starts str on its own line, adding a newline first only when the builder is non-empty and
     * doesn't already end in one, so no blank lines appear.
     */
    public static void appendBulletLine(SpannableStringBuilder spannableStringBuilder, String str) {
        if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) != '\n') {
            spannableStringBuilder.append('\n');
        }
        // The bullet gap is 6 pixels. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later
        // does not inherit the bullet.
        spannableStringBuilder.append((CharSequence) str, new BulletSpan(6), 33);
    }

    /**
     * Order of precedence: readout id, then, for automatically readable meters only, meter id, ex
     * id, then the address formatted by channel. Null or empty ids fall through to the next one.
     * getReadout() must not be null.
     */
    public static String getMeterIdentifier(Meter meter) {
        if (meter.getReadout().getMeterId() != null && !meter.getReadout().getMeterId().isEmpty()) {
            return meter.getReadout().getMeterId();
        }
        if (meter.isReadableAutomatically()) {
            if (meter.getMeterId() != null && !meter.getMeterId().isEmpty()) {
                return meter.getMeterId();
            }
            if (meter.getExMeterId() != null && !meter.getExMeterId().isEmpty()) {
                return meter.getExMeterId();
            }
            if (meter.getAmrChannel() == Meter.AmrChannel.NORVOVIA_RF) {
                return MeterAddress.formatMeterId(meter.getSrfAddress());
            }
            if (meter.getAmrChannel() == Meter.AmrChannel.WMBUS) {
                return MeterAddress.formatPrefixedAddress(meter.getSrfAddress(), "");
            }
        }
        return "";
    }

    /**
     * Street is used as the base name if set, otherwise city. No numbers gives the base alone, one
     * number uses the one-number format with whichever is set, and two use both.
     */
    public static String formatStreetAddress(Context context, Meter meter) {
        if (meter == null) {
            return "";
        }
        String city = meter.getCity();
        String street = meter.getStreet();
        if (TextUtils.isEmpty(street) && TextUtils.isEmpty(city)) {
            return "";
        }
        if (!TextUtils.isEmpty(street)) {
            city = street;
        }
        if (TextUtils.isEmpty(meter.getStN1()) && TextUtils.isEmpty(meter.getStN2())) {
            return city;
        }
        if (TextUtils.isEmpty(meter.getStN1()) || TextUtils.isEmpty(meter.getStN2())) {
            return context.getString(ResourceIds.string.street_one_number_format, city, TextUtils.isEmpty(meter.getStN1()) ? meter.getStN2() : meter.getStN1());
        }
        return context.getString(ResourceIds.string.street_both_numbers_format, city, meter.getStN1(), meter.getStN2());
    }

    /**
     * Leaves the view untouched and returns false when meter is null or has no city. Zip is added
     * only when non-empty.
     */
    public static boolean showCityAndZip(Context context, TextView textView, Meter meter) {
        if (meter != null && !TextUtils.isEmpty(meter.getCity())) {
            String city = meter.getCity();
            String zip = meter.getZip();
            if (zip != null && !TextUtils.isEmpty(zip)) {
                city = String.format(context.getString(ResourceIds.string.city_and_zip_format), city, zip);
            }
            textView.setText(city);
            return true;
        }
        return false;
    }
}
