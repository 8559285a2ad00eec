package optional.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import internal.rating.RatingFragment;

import skeleton.lib.R;

/**
 * Overview what to do while rating is being done, allows to decide if
 * the good or bad rating is shown next.
 */
public class OptRatingOverviewFragment extends RatingFragment implements View.OnClickListener {

    /**
     * Reassigned on every createOverviewView call, so onClick always compares against the most
     * recently built views.
     */
    public TextView tvRatingGood;
    public TextView tvRatingMedium;
    public TextView tvRatingBad;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // set up view for the overview dialog
        View view = createOverviewView();
        // add some padding around the view
        if (getShowsDialog()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.rating_dialog_padding);
            // The left edge gets the heading margin. The top, right and bottom edges use
            // rating_dialog_padding.
            view.setPadding(getResources().getDimensionPixelSize(R.dimen.rating_dialog_heading_margin),
                padding, padding, padding);
        }
        // create overview dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.rating_overview_title);
        builder.setView(view);
        Dialog dlg = builder.create();
        // Tapping outside the dialog cancels it.
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both this method and onCreateDialog branch on getShowsDialog(). When it holds, the view comes from
        // the dialog and none is returned here.
        if (getShowsDialog()) {
            return null;
        }

        return createOverviewView();
    }

    @Override
    public void onClick(View view) {
        // check for rating choice
        if (view.equals(tvRatingGood)) {
            // Clicks on any other view are ignored.
            ui.onGood();
        } else if (view.equals(tvRatingMedium)) {
            ui.onNeutral();
        } else if (view.equals(tvRatingBad)) {
            ui.onBad();
        }
    }

    /**
     * Helper method to create the overview view.
     *
     * @return created view
     */
    public final View createOverviewView() {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Inflated without a parent, so no container layout params are applied to the root.
        View view = inflater.inflate(R.layout.rating_overview_fragment, null);

        tvRatingGood = view.findViewById(R.id.rating_good);
        tvRatingMedium = view.findViewById(R.id.rating_medium);
        tvRatingBad = view.findViewById(R.id.rating_bad);
        tvRatingGood.setOnClickListener(this);
        tvRatingMedium.setOnClickListener(this);
        tvRatingBad.setOnClickListener(this);

        return view;
    }
}
