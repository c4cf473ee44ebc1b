/*
 * Reduces two values by kind: kind 0 keeps the Holder with the later timeMillis, the second on
 * ties, and any other kind returns the second.
 */
package app.dispatch;

import app.model.Holder;

import java.util.function.BinaryOperator;

public final class SwitchBinaryOperator implements BinaryOperator  {

	public final int kind;
	public SwitchBinaryOperator(final int kind) {
		super();
		this .kind = kind ;
	}

	@Override
	public final Object apply(final Object t, final Object u)
	{
		switch (kind){
		 case 0: {
			  return ((Holder)t).timeMillis <= ((Holder)u).timeMillis? u : t;
		}
		case 1 : {
			return u;
		} 
		default:{
		return u;
		}
		}
		
	}


}
