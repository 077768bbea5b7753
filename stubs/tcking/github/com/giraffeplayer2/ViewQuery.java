// Stand-in for GiraffePlayer2's view helper (the "$" of DefaultMediaController; tcking.github.com.giraffeplayer2, not
// served): picks a view of the controls by id and acts on it; an id the layout lacks is passed over.
package tcking.github.com.giraffeplayer2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewQuery {
    private final View root;
    private View view;

    public ViewQuery(View root) {
        this.root = root;
    }

    public ViewQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewQuery gone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public ViewQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
