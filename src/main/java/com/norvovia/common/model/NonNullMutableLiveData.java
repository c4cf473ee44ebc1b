package com.norvovia.common.model;

import app.logs.AppLogger;

import androidx.lifecycle.MutableLiveData;

import java.util.function.Supplier;

/**
 * LiveData that is not allowed to hold a null object. Whenever a null value is set, posted or read, it is reported and replaced
 * by a default value created by the supplier.
 */
public class NonNullMutableLiveData<T> extends MutableLiveData<T>
{
	private static final String TAG = "NonNullMutableLiveData";
	private final Supplier<T> mSupplier;

	/**
	 * @param supplier A supplier to supply the default instance of the inner data. This is used by NonNullMutableLiveData to ensure
	 * 		that it will not have null values.
	 */
	public NonNullMutableLiveData(Supplier<T> supplier)
	{
		super();
		this.mSupplier = supplier;
		// LiveData.setValue must run on the main thread, so both constructors must too.
		setDefault();
	}

	public NonNullMutableLiveData(Supplier<T> supplier, T initValue)
	{
		super();
		this.mSupplier = supplier;
		// A null initValue is logged and replaced by a supplier value.
		setValue(initValue);
	}

	/**
	 * @param value The value to be checked
	 * @return Returns value if it is not null, else it returns an object received from {@link #mSupplier}
	 */
	private T checkValue(T value)
	{
		if (value != null)
		{
			return value;
		}
		else
		{
			AppLogger.INSTANCE.e(new IllegalArgumentException("Null value is not allowed."), TAG);
			// Each null produces a fresh supplier value and a log entry.
			return mSupplier.get();
		}
	}

	/**
	 * @return The current value, or a default one if it is null
	 */
	@Override
	public T getValue()
	{
		// The default is not stored, so every read of a null value logs and calls the supplier
		// again.
		return checkValue(super.getValue());
	}

	@Override
	public void postValue(T value)
	{
		// The null check runs on the calling thread, before the value is handed to the main
		// thread.
		super.postValue(checkValue(value));
	}

	public void postDefault()
	{
		super.postValue(mSupplier.get());
	}

	@Override
	public void setValue(T value)
	{
		super.setValue(checkValue(value));
	}

	/**
	 * Instead of {@link #setValue(Object)} with null values, call this function explicitly to set it to a non-null value. The reason
	 * for putting such
	 * functions is to make the usage clarity of this variable better
	 */
	public void setDefault()
	{
		// Bypasses checkValue, so no error is logged.
		super.setValue(mSupplier.get());
	}
}
