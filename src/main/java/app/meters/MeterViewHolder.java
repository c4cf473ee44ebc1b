package app.meters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovia.read.ReadResources;

/**
 * Row of the meter list ({@code list_item_meter}).
 */
public final class MeterViewHolder extends RecyclerView.ViewHolder {
	/** Sequence number or site id. */
	public final TextView x;
	/** Street address. */
	public final TextView y;
	/** Customer name. */
	public final TextView z;
	/** Site remark and meter location. */
	public final TextView A;
	/** Radio channel badge. */
	public final TextView B;
	/** Comment icon. */
	public final ImageView C;
	/** Photo icon. */
	public final ImageView D;
	/** Synced-photo icon. */
	public final ImageView E;
	/** Signature icon. */
	public final ImageView F;
	/** Command status icon. */
	public final ImageView G;
	/** Value status (deviation) icon. */
	public final ImageView H;
	/** The clickable row. */
	public final View I;
	/** Readout status icon. */
	public final ImageView u;
	/** Read button. */
	public final View w;

	public MeterViewHolder(View view) {
		super(view);
		x = view.findViewById(ReadResources.id.sequence);
		y = view.findViewById(ReadResources.id.address);
		z = view.findViewById(ReadResources.id.customerName);
		A = view.findViewById(ReadResources.id.remark);
		B = view.findViewById(ReadResources.id.channel);
		C = view.findViewById(ReadResources.id.comment_icon);
		D = view.findViewById(ReadResources.id.photo_icon);
		E = view.findViewById(ReadResources.id.synced_photo_icon);
		F = view.findViewById(ReadResources.id.signature_icon);
		G = view.findViewById(ReadResources.id.configure_wrong_icon);
		H = view.findViewById(ReadResources.id.wrong_value_icon);
		I = view.findViewById(ReadResources.id.meter_row_view);
		u = view.findViewById(ReadResources.id.status_icon);
		w = view.findViewById(ReadResources.id.read_meter_button);
	}
}
