/*
 * Holds one command tagged by a type byte and writes only the fields that type uses to a Parcel,
 * then reads them back in the same order. The type byte always goes first, so the reading
 * constructor can pick the layout before touching anything else.
 */
package app.scan2;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

/**
 * Parcelable command entry, the layout depends on its type
 */
public final class BleCommand implements Parcelable {

	/**
	 * Written first in the parcel; it decides which of the other fields are present after it.
	 */
	public final byte type;

	public String text;
	public byte[] data;
	public final int value;

	public int first;
	public int third;

	/** Type 1: value and text */
	public BleCommand(int value, String text) {
		this.type = 1;
		this.value = value;
		this.text = text;
	}
	
	/** Type 2: value only */
	public BleCommand(int value) {
		this.type = 2;
		this.value = value;
	}

	/** Type 3: value and data */
	public BleCommand(int appId, byte[] payload) {
		this.type = 3;
		this.value = appId;
		this.data = payload;
	}

	/** Type 5: three values */
	public BleCommand(int appId, int format, int payload) {
		this.type = 5;
		this.value = appId;
		this.first = format;
		this.third = payload;
	}

	public BleCommand(Parcel in) {
		type = in.readByte();
		// Each case must read exactly the fields that writeToParcel writes for that type, in the
		// same order, or every later read in the parcel shifts; type 4 is value, first, then data.
		switch (type) {
			case 1:
				value = in.readInt();
				text = in.readString();
			break;
			case 2:
				value = in.readInt();
			break;
			case 3:
					value = in.readInt();
					data = in.createByteArray();
			break;
			case 4:
				value = in.readInt();
				first = in.readInt();
				data = in.createByteArray();
			break;
			case 5:
				value = in.readInt();
				first = in.readInt();
				third = in.readInt();
			break;
			// An unknown type has nothing after the type byte, so value is set to 0 only because
			// the final field must be assigned; text, data, first and third keep their defaults.
			default:
				value = 0;
			break;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		// Unknown types write only the type byte, which matches the default branch of the Parcel
		// constructor.
		switch (type) {
			case 1:
				dest.writeInt(value);
				dest.writeString(text);
			break;
			case 2:
				dest.writeInt(value);
			break;
			case 3:
				dest.writeInt(value);
				dest.writeByteArray(data);
			break;
			case 4:
				dest.writeInt(value);
				dest.writeInt(first);
				dest.writeByteArray(data);
			break;
			case 5:
				dest.writeInt(value);
				dest.writeInt(first);
				dest.writeInt(third);
			break;
		}
	}

	public static final Creator<BleCommand> CREATOR = new ParcelableCreator(12);
}
