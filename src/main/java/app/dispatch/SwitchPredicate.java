/*
 * Tests values against a time fixed at construction: kinds 0 to 3 take a Map.Entry whose value is
 * a DeviceTelegram and accept it when timeMillis exceeds its timestamp by more than 60000; any
 * other kind returns ImportSrfKeysTask.checkNotExpired for a MeterKeyId and the same time.
 */
package app.dispatch;

import app.keyimport.MeterKeyId;
import app.telegram.DeviceTelegram;

import com.norvovia.common.preference.dialog.ImportSrfKeysTask;

import java.util.Map;
import java.util.function.Predicate;

public final class SwitchPredicate implements Predicate {

	final public int kind;
	final public long timeMillis;
	public SwitchPredicate(final long timeMillis, final int kind) {
		super();
		this .kind = kind ;
		this .timeMillis = timeMillis;
	}
	@Override
	public final boolean test(final Object value0){
		switch (kind){
		 case 0 : {			
					// Example: timeMillis 200000 and timestamp 130000 differ by 70000, so the
					// entry passes.
					return timeMillis - ((DeviceTelegram)((Map.Entry)value0).getValue()).timestamp > 60000L;					
		}
		case 1 :{
			 return timeMillis - ((DeviceTelegram)((Map.Entry)value0).getValue()).timestamp > 60000L;
		}
		case 2 : {
			 return timeMillis - ((DeviceTelegram)((Map.Entry)value0).getValue()).timestamp > 60000L;
		}
		case 3: {
			return timeMillis - ((DeviceTelegram)((Map.Entry)value0).getValue()).timestamp > 60000L;

		}
		default : {
			return (ImportSrfKeysTask.checkNotExpired(timeMillis, (MeterKeyId)value0));
		}
		}
		
	}



}
