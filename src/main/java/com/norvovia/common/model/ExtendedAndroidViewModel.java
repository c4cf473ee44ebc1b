/*
 * An AndroidViewModel that resolves string resources through the Application it was created with;
 * the second overload also formats the resource text with the given arguments.
 */
package com.norvovia.common.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class ExtendedAndroidViewModel extends AndroidViewModel {

	public ExtendedAndroidViewModel( Application application ) {
		super( application );
	}

	public String getString( int resId ) {
		return getApplication().getString( resId );
	}

	public String getString( int resId, Object ... formatArgs ) {
		return getApplication().getString( resId, formatArgs );
	}

}
