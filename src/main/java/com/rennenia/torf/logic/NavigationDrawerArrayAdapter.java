/*
 * Builds the navigation drawer rows: each row shows the string at its position and, when an icon
 * exists for that position, a drawable to the left of the text.
 */
package com.rennenia.torf.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennenia.torf.R;

public class NavigationDrawerArrayAdapter extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;
	  private final int[] icons;
	  
	  public NavigationDrawerArrayAdapter(Context context, String[] values, int[] drawableIds) {
	    super(context, R.layout.list_item_layout, values);
	    this.context = context;
	    this.values = values;
	    this.icons = drawableIds;
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call; convertView is not reused.
	    View rowView = inflater.inflate(R.layout.list_item_layout, parent, false);
	    TextView textView = (TextView) rowView.findViewById(R.id.text);
	    
	    textView.setText(values[position]);
	    // icons may be shorter than values, e.g. 5 labels and 3 icons leave rows 3 and 4 as text
	    // only; the zeros mean no drawable on the other sides.
	    if (position < icons.length) {
	    	textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
	    }
	    
	    return rowView;
	  }
	}
