package com.peldaren.airstreamplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.interfaces.OnExpandableListener;

public class ExpandableLayout extends LinearLayout{
	
	public final View headerView;
	public final ImageView iconView;
	public final TextView titleView;
	public final TextView textView;
	public final ImageView arrowView;
	public final LinearLayout contentLayout;

	public OnExpandableListener expandableListener = null;
	public Boolean expanded;
	
	public ExpandableLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		LayoutInflater.from( context ).inflate( R.layout.expandable_layout, this, true );
		headerView = findViewById(R.id.expandable_header);
		iconView = findViewById(R.id.expandable_icon);
		titleView = findViewById(R.id.expandable_title);
		textView = findViewById(R.id.expandable_text);
		arrowView = findViewById(R.id.expandable_arrow);
		contentLayout = findViewById(R.id.expandable_content);
		// expanded is set by the call below before any click can happen, so unboxing here does not
		// fail.
		headerView.setOnClickListener( view -> setState( !expanded ) );
		// The layout starts collapsed at runtime and expanded in the layout editor preview.
		setState( isInEditMode() );
	}
	
	private void setState( Boolean expanded )
	{
		this.expanded = expanded;
		arrowView.setImageResource( expanded ? R.drawable.collapse : R.drawable.expand );
		contentLayout.setVisibility( expanded ? View.VISIBLE : View.GONE );
	}

	public void collapse()
	{
		setState( false );
	}
	
	public void dismiss()
	{
		if( expandableListener != null )
			expandableListener.onDismiss();
	}
	
	public void expand()
	{
		setState( true );
	}
	
	/**
	 * Inflate a layout and add it to the content area
	 *
	 * @param context	The context 
	 * @param layout	The layout to inflate
	 */
	public void setContent( Context context, int layout )
	{
		// Inflated without a parent, so root layout params from the XML are not applied before
		// addView.
		View content = (LayoutInflater.from( context )).inflate( layout, null, true );
		contentLayout.addView( content );
	}
	
	/**
	 * Set the icon for the header
	 * 
	 * @param resID	The id of the icon
	 */
	public void setIcon( int resID )
	{
		iconView.setImageResource( resID );
		iconView.setVisibility( VISIBLE );
	}
	
	/**
	 * Set the expandable listener
	 * 
	 * @param listener	The listener
	 */
	public void setOnExpandableListener( OnExpandableListener listener )
	{
		expandableListener = listener;
	}
	
	/**
	 * Set the text for the second header line
	 * 
	 * @param text	The text
	 */
	public void setText( String text )
	{
		textView.setText( text );
		// Null text hides the second header line, while an empty string keeps it visible.
		textView.setVisibility( text != null ? VISIBLE : GONE  );
	}

	/**
	 * Set the string id from strings.xml file for the title
	 * 
	 * @param stringID	string id from strings.xml
	 */
	public void setTitle( int stringID )
	{
		titleView.setText( stringID );
	}
}
