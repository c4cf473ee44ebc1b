/*
 * Edits and saves the readouts of one meter on one route. onCreate takes the meter from
 * FilterManager's shared item list when that manager exists, otherwise from the database. It then
 * starts loader 1 on a fresh start, or restores meterInfo from saved state. Readout input is
 * spread over every BaseCardFragment2 attached to the activity. trySave asks each of them to check
 * the input, then either shows a confirmation dialog listing warnings or saves at once. The
 * dialog's answer returns through the fragment result listeners registered for the save and cancel
 * keys.
 */
package com.norvovia.read.meters;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

import app.evrevan.BaseCardFragment2;

import com.norvovia.common.SrfMeter;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.Readout;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.MeterDatabase;

import app.dialog.MessageDialogFragment;

import app.filter.FilterManager;
import app.filter.MatchPredicate;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import androidx.loader.app.LoaderManager;
import loaders.MeterLoaderCallbacks;

import metering.BackCallback;
import app.meters.ExtendedMeter;
import metering.ResultListener;

import app.meter.read.SerializedLists;

import app.ui.DispatchingClickListener;

import app.meter.AppSettings;

public class EvreVanActivity extends ToolbarActivity2 {
	public String meterSiteId;
	public int routeId;
	public ExtendedMeter meter;
	public SerializedLists meterInfo;
	public BackCallback backCallback;

	@Override
	public final boolean isKeepDisplayOn() {
		return AppSettings.isKeepDisplayOn();
	}

	/**
	 * An id of 1 collects subtitles and 2 collects titles. Any other id, or a null text, adds
	 * nothing. For example, id 1 gives flag 0, which selects getSubtitle.
	 */
	public static ArrayList<CharSequence> collectTexts(ArrayList<BaseCardFragment2> fragments, int id) {
		final ArrayList<CharSequence> result = new ArrayList<>();
		for (final BaseCardFragment2 fragment : fragments) {
			CharSequence text = null;
			final int flag = id - 1;
			switch (flag) {
			case 0:
				text = fragment.getSubtitle();
				break;
			case 1:
				text = fragment.getTitle();
				break;
			}
			if (text != null) {
				result.add(text);
			}
		}
		return result;
	}

	@Override
	public final void finish() {
		// Every exit runs through here, including trySave's early finish and the finish after
		// saving, so each card gets onDataLoaded before the activity closes.
		final ArrayList<BaseCardFragment2> fragments = this.getReadoutFragments();
		for (final BaseCardFragment2 fragment : fragments) {
			fragment.onDataLoaded();
		}
		super.finish();
	}

	public final void trySave() {
		final ArrayList<BaseCardFragment2> fragments = this.getReadoutFragments();
		final ExtendedMeter extendedMeter = new ExtendedMeter(this.meter);
		boolean isValid = false;
		final Iterator< BaseCardFragment2> fragmentsIterator = fragments.iterator();
		while (fragmentsIterator.hasNext()) {
			// The |= operator does not short-circuit, so isEditable runs on every card. If none
			// returns true, or there are no cards, the activity closes without saving.
			isValid |= fragmentsIterator.next().isEditable(extendedMeter);
		}
		if (!isValid) {
			this.finish();
			return;
		}
		final Iterator<BaseCardFragment2> fragmentsIterator2 = fragments.iterator();
		// Each card's canProceed is called. A single false makes agg 0, and trySave returns with
		// the screen left open.
		int agg = 1;
		while (fragmentsIterator2.hasNext()) {
			agg &= (fragmentsIterator2.next().canProceed(extendedMeter) ? 1 : 0);
		}
		if (agg == 0) {
			return;
		}
		// Subtitles serve as warnings. If there are any, the user must confirm through a dialog
		// whose result key matches the save listener registered in onCreate.
		final ArrayList<CharSequence> warnings = collectTexts(fragments, 1);
		if (warnings.size() > 0) {
			((MessageDialogFragment) MessageDialogFragment.ofMessage(TextUtils.join("\n\n", (Iterable) warnings), "norvovia:EvreVanActivity:save").withTitleId(ReadResources.string.really_save)
					.withButtonIds(ReadResources.string.save_anyway, 0, 0)).show(this.getSupportFragmentManager(), "ConfirmationDialogFragment");
		}
		else {
			// The readouts are written from meter itself. The instance built at the top of this
			// method was used only for the checks.
			this.saveReadouts(fragments, this.meter);
		}
	}

	public final ArrayList<BaseCardFragment2> getReadoutFragments() {
		final ArrayList<BaseCardFragment2> fragments = new ArrayList<>();
		for (final Fragment f : this.getSupportFragmentManager().getFragments()) {
			if (!(f instanceof BaseCardFragment2)) {
				continue;
			}
			fragments.add((BaseCardFragment2)f);
		}
		return fragments;
	}

	public final void saveReadouts(final ArrayList<BaseCardFragment2> fragments, final ExtendedMeter extendedMeter) {
		for (final BaseCardFragment2 fragment : fragments) {
			// Lets each card act on the meter being saved. The return values are not used here.
			fragment.isEditable(extendedMeter);
		}
		final MeterDatabase database = ((BaseReadApplication)this.getApplicationContext()).database;
		final Readout readout = extendedMeter.getReadout();
		// For NONE or MANUAL readouts, the stored rows for this site and route are deleted before
		// the save below writes again.
		if (readout.getType() == ReadoutType.NONE || readout.getType() == ReadoutType.MANUAL) {
			final String[] whereArgs = new String[2];
			whereArgs[0] = extendedMeter.getSiteId();
			final SQLiteDatabase writableDatabase = database.userDbHelper.getWritableDatabase();
			whereArgs[1] = String.valueOf(this.routeId);
			writableDatabase.delete("readouts", "ownerId = ? AND routeId = ?", whereArgs);
		}
		database.saveReadouts(this.routeId, new ArrayList<>(Collections.singletonList(extendedMeter)), true);
		final Intent data = new Intent("norvovia:EvreVanActivity.METER_UPDATE");
		data.putExtra("norvovia:EvreVanActivity:METER_SITE_ID", extendedMeter.getSiteId());
		// -1 is Activity.RESULT_OK, and the intent carries the saved site id back to the caller.
		this.setResult(-1, data);
		this.finish();
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		backCallback = new BackCallback(this);
		// Registered with this activity as lifecycle owner, so the dispatcher drops the callback
		// when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		super.onCreate(bundle);
		this.setContentView(ReadResources.layout.activity_meter_readout);
		this.meterSiteId = this.getIntent().getStringExtra("norvovia:EvreVanActivity:METER_SITE_ID");
		this.routeId = this.getIntent().getIntExtra("norvovia:EvreVanActivity:ROUTE_ID", 0);
		final FilterManager filterManager = FilterManager.instance;
		if (filterManager != null) {
			// Objects.equals lets a null site id on either side compare without throwing.
			final Predicate siteIdMatcher = item -> java.util.Objects.equals(((ExtendedMeter) item).getSiteId(), meterSiteId);
			List matches;
			// Holding the list's monitor during the scan keeps out other code that also
			// synchronizes on allItems while the stream runs.
			synchronized (filterManager.allItems) {
				matches = (List) filterManager.allItems.parallelStream().filter(new MatchPredicate(siteIdMatcher, 1)).collect(Collectors.toList());
			}
			// When no item matches, meter stays null.
			this.meter = matches.isEmpty() ? null : (ExtendedMeter) matches.get(0);
		}
		else {
			this.meter = new ExtendedMeter((SrfMeter)((BaseReadApplication)this.getApplicationContext().getApplicationContext()).database.getMeter(this.routeId, this.meterSiteId, true));
		}
		this.setTitle((CharSequence)this.meterSiteId);
		this.getSupportActionBar().show();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// On a fresh start the loader fills the screen. On recreation meterInfo comes back under
		// the same key that onSaveInstanceState writes.
		if (bundle == null) {
			this.showLoading(true);
			LoaderManager.getInstance(this).initLoader(1, null, new MeterLoaderCallbacks(this, 10));
		}
		else {
			this.meterInfo = (SerializedLists)bundle.getSerializable("norvovia:EvreVanActivity:METER_INFO");
		}
		this.getSupportFragmentManager().setFragmentResultListener("norvovia:EvreVanActivity:save", this, new ResultListener(this, 0));
		this.getSupportFragmentManager().setFragmentResultListener("norvovia:EvreVanActivity:cancel", this, new ResultListener(this, 1));
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(ReadResources.menu.meter_readout_activity, menu);
		final MenuItem item = menu.findItem(ReadResources.id.action_save);
		// Clicks on an item's custom action view do not reach onOptionsItemSelected, so the save
		// button gets its own listener.
		item.getActionView().findViewById(ReadResources.id.save_button).setOnClickListener(new DispatchingClickListener(this, 3, item));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == ReadResources.id.action_save) {
			this.trySave();
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putSerializable("norvovia:EvreVanActivity:METER_INFO", this.meterInfo);
	}
}
