/*
 * Shows one page of the bottom pager. Its position picks one of five category labels, and tapping
 * the label opens EventShowActivity for that category. Positions 0 to 3 each have their own label,
 * and any other position falls to "Reasoning Ability". onCreateView and onClick use the same
 * mapping, and onClick passes the label as the "Event" extra, so the text shown and the category
 * queried stay the same.
 */
package com.ralnovo.forml;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomActivity extends Fragment implements View.OnClickListener {
    /**
     * Zero-based page index. The constructor sets it, onCreateView overwrites it from the
     * arguments, and onClick then reads it.
     */
    int mposition;
    private TextView textView;

    /**
     * Without arguments the position stays 0, so this page shows "vedic math tricks".
     */
    public BottomActivity() {
    }

    /**
     * The position is also kept in the arguments, so a page that the fragment manager rebuilds with
     * the no-argument constructor reads it back.
     */
    public BottomActivity(int position) {
        mposition = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // The stored argument takes priority over the field, so a page rebuilt by the fragment
        // manager keeps its position; with no arguments, the field's current value is used.
        if (getArguments() != null) {
            mposition = getArguments().getInt("position");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_foo, container, false);
        textView = rootView.findViewById(R.id.textView1);
        // The fragment is the click listener, so onClick reads the same mposition that chose the
        // label.
        textView.setOnClickListener(this);


        // Example: position 2 shows "Magic With Math", and position 4, or any value above 3 or
        // below 0, shows "Reasoning Ability".
        switch (mposition) {
            case 0:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("vedic math tricks");
                break;
            case 1:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Interview Asked Math Questions");
                break;
            case 2:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Magic With Math");
                break;
            case 3:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Aptitude Question");
                break;
            default:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Reasoning Ability");
        }
        return rootView;

    }

    @Override
    public void onClick(View v) {

        System.out.println("CP: onclick is called : " + mposition);

        // Each case opens the list only when LocalUtil.getEventByType returns a non-null cursor
        // for that label; on null, no screen opens.
        switch (mposition) {
            case 0:
                if (LocalUtil.getEventByType("vedic math tricks") != null) {
                    // The intent is built on the dashboard's stored context but started through
                    // the fragment, so its host activity launches it.
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event", "vedic math tricks");
                    startActivity(intent);
                }
                break;
            case 1:
                if (LocalUtil.getEventByType("Interview Asked Math Questions") != null) {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event", "Interview Asked Math Questions");
                    startActivity(intent);
                }
                break;

            case 2:
                if (LocalUtil.getEventByType("Magic With Math") != null) {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event", "Magic With Math");
                    startActivity(intent);
                }
                break;
            case 3:
                if (LocalUtil.getEventByType("Aptitude Question") != null) {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event", "Aptitude Question");
                    startActivity(intent);
                }
                break;
            default:
                if (LocalUtil.getEventByType("Reasoning Ability") != null) {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event", "Reasoning Ability");
                    startActivity(intent);
                }
        }
    }
}
