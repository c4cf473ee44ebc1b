/*
 * Shows a message card whose content area, message, progress bar and two action buttons are
 * inflated from a layout and held in final fields. The background color and the button intents are
 * kept in fields beside the views. That lets onSaveInstanceState copy them, with the views'
 * visibility, text and enabled flags, into a ViewSavedState, and lets onRestoreInstanceState
 * reapply them and rebuild both click listeners. The constructor sets the defaults: default
 * background, empty message, a dismiss primary action without an intent, and a hidden secondary
 * button and progress bar.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.DispatchingClickListener;

import com.norvovia.common.R;

/**
 * {@link View} showing a message to users, with an optional progress bar and
 * primary and secondary action buttons.
 */
public class Banner extends CardView
{
	public final LinearLayout contentLayout;
	public final ProgressBar progressBar;
	public final TextView messageView;
	public final LinearLayout buttonsContainer;
	public final Button secondaryButton;
	public final Button primaryButton;
	/**
	 * Last color applied through setContentBackgroundColor; it is the value that gets saved, and
	 * setContentBackground with a drawable leaves it unchanged.
	 */
	public int contentBackgroundColor;
	// Intent bound to the primary button
	public Intent primaryIntent;
	// Intent bound to the secondary button
	public Intent secondaryIntent;
	
	/**
	 * @param context the context.
	 * @param attrs   attributes defined in an XML layout file. Optional.
	 * @see CardView#CardView(Context, AttributeSet)
	 */
	public Banner( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		// Inflates the banner layout with this card as parent, so the findViewById calls below
		// resolve.
		View.inflate( context, R.layout.banner, this );
		
		// Reference the child views
		contentLayout = findViewById( R.id.bannerContent );
		progressBar = findViewById( R.id.bannerProgressBar );
		messageView = findViewById( R.id.bannerMessage );
		buttonsContainer = findViewById( R.id.bannerButtonsContainer );
		secondaryButton = findViewById( R.id.bannerSecondaryActionButton );
		primaryButton = findViewById( R.id.bannerPrimaryActionButton );
		
		// Set default states for the buttons
		progressBar.setVisibility( View.GONE );
		secondaryButton.setVisibility( View.GONE );
		primaryButton.setEnabled(true);
		secondaryButton.setEnabled(true);
		buttonsContainer.setVisibility(View.VISIBLE);
		
		// Default layout initialization
		setContentBackgroundColor( BannerSeverity.DEFAULT );
		setMessageText( null );
		// Dismiss label with a null intent; a listener is still installed, holding that null
		// intent.
		setPrimaryAction(R.string.dismiss_button_text, null);
		setSecondaryActionVisible(false);
	}
	
	@Override
	public final Parcelable onSaveInstanceState()
	{
		Parcelable parcelableState = super.onSaveInstanceState();
		ViewSavedState savedState = new ViewSavedState( parcelableState );
		
		// Save the current banner layout state
		savedState.checkedPosition = getVisibility();
		savedState.firstVisible = progressBar.getVisibility();
		savedState.itemCount = buttonsContainer.getVisibility();
		savedState.totalCount = contentBackgroundColor;
		savedState.title = getMessageText();
		savedState.subtitle = primaryButton.getText();
		savedState.summary = secondaryButton.getText();
		savedState.primaryIntent = primaryIntent;
		savedState.secondaryIntent = secondaryIntent;
		savedState.mode = secondaryButton.getVisibility();
		savedState.enabled = primaryButton.isEnabled();
		savedState.expanded = secondaryButton.isEnabled();
		
		return savedState;
	}
	
	@Override
	public final void onRestoreInstanceState( Parcelable state )
	{
		// Only a ViewSavedState produced by onSaveInstanceState is unpacked; any other state goes
		// straight to the superclass.
		if( state instanceof ViewSavedState )
		{
			ViewSavedState savedState = ( ViewSavedState ) state;
			super.onRestoreInstanceState( savedState.getSuperState() );
			
			// Restore appearance attributes applied to the banner
			this.setVisibility( savedState.checkedPosition );
			progressBar.setVisibility( savedState.firstVisible );
			buttonsContainer.setVisibility( savedState.itemCount );
			// Goes through the int overload, so the color field is set again along with the
			// background.
			setContentBackgroundColor( savedState.totalCount );
			setMessageText( savedState.title );
			primaryIntent = savedState.primaryIntent;
			primaryButton.setText( savedState.subtitle );
			// Listeners are not part of the saved state, so each button gets a new listener bound
			// to its restored intent; the intent field is assigned first so the listener receives
			// the restored one.
			primaryButton.setOnClickListener( new DispatchingClickListener( this, 2, primaryIntent ) );
			secondaryIntent = savedState.secondaryIntent;
			secondaryButton.setText( savedState.summary );
			secondaryButton.setOnClickListener( new DispatchingClickListener( this, 2, secondaryIntent ) );
			// Made visible first and then overwritten on the next line by the saved visibility, so
			// the saved value is what remains.
			setSecondaryActionVisible( true );
			secondaryButton.setVisibility( savedState.mode );
			primaryButton.setEnabled( savedState.enabled );
			secondaryButton.setEnabled( savedState.expanded );
		}
		else
		{
			super.onRestoreInstanceState( state );
		}
	}
	
	public boolean getButtonsContainerVisible()
	{
		return buttonsContainer.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * @see View#getBackground()
	 */
	@ViewDebug.CapturedViewProperty
	public Drawable getContentBackground()
	{
		return contentLayout.getBackground();
	}
	
	/**
	 * @see TextView#getText()
	 */
	public CharSequence getMessageText()
	{
		return messageView.getText();
	}
	
	/**
	 * @see #findViewById(int) with {@link R.id#bannerProgressBar} argument
	 */
	public ProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	public boolean getProgressBarVisible()
	{
		return progressBar.getVisibility() == View.VISIBLE;
	}
	
	public void setButtonsContainerVisible(boolean visible)
	{
		// GONE rather than INVISIBLE, so a hidden container takes no space in the layout.
		int visibility = visible ? View.VISIBLE : View.GONE;
		buttonsContainer.setVisibility(visibility);
	}
	
	public void setContentBackground(Drawable drawable)
	{
		contentLayout.setBackground( drawable );
	}
	
	public void setContentBackgroundColor(int color)
	{
		contentBackgroundColor = color;
		contentLayout.setBackgroundColor( color );
	}
	
	/**
	 * Maps WARNING to light yellow, ERROR to light red and every other value to the app
	 * background, then goes through the int overload so the chosen color is also stored; a null
	 * severity throws NullPointerException in the switch.
	 */
	public void setContentBackgroundColor(BannerSeverity severity)
	{
		int color;
		switch( severity )
		{
			case WARNING:
			{
				color =
					getResources().getColor(R.color.norvovia_background_light_yellow, null);
				break;
			}
			case ERROR:
			{
				color =
					getResources().getColor(R.color.norvovia_background_light_red, null);
				break;
			}
			default:
			{
				color =
					getResources().getColor( R.color.app_background, null );
				break;
			}
		}
		
		setContentBackgroundColor( color );
	}
	
	/**
	 * Stores the intent so it can be saved, sets the label from a string resource and replaces any
	 * earlier listener.
	 */
	public final void setPrimaryAction(int textId, Intent primaryIntent)
	{
		this.primaryIntent = primaryIntent;
		primaryButton.setText(textId);
		primaryButton.setOnClickListener(new DispatchingClickListener(this, 2, primaryIntent));
	}
	
	public void setPrimaryActionEnabled( boolean enabled )
	{
		primaryButton.setEnabled( enabled );
	}
	
	public void setProgressBarVisible( boolean visible )
	{
		int visibility = visible ? View.VISIBLE : View.GONE;
		progressBar.setVisibility( visibility );
	}
	
	public void setMessageText(CharSequence text)
	{
		messageView.setText(text);
	}
	
	public void setSecondaryActionEnabled( boolean enabled )
	{
		secondaryButton.setEnabled( enabled );
	}
	
	public void setSecondaryActionVisible( boolean visible )
	{
		int visibility = visible ? View.VISIBLE : View.GONE;
		secondaryButton.setVisibility( visibility );
	}
}
