/*
 * View holder whose fields are read by the readout listeners. dialEdit is checked for a blank
 * value before a signature and re-enabled when a signature is cleared, and commentText shows the
 * chosen custom comment.
 */
package app.evrevan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvovia.common.components.dialedit.DialEdit;

public final class EvreVanViews
{
    public TextView signatureLabel;
    public ImageView signatureImage;
    public ImageView signatureIcon;
    public TableRow signatureRow;

    public EditText valueEdit;
    public DialEdit dialEdit;
    public TextView valueLabel;
    public TextView statusText;

    public ImageButton photoButton;
    public ImageView photoIcon;
    public ImageView photoThumb;
    public TextView photoLabel;
    public ImageButton clearButton;

    public TextView unitLabel;
    public TextView commentText;

    public EditText noteEdit;
    public TableRow noteRow;

    public View signatureView;
}
