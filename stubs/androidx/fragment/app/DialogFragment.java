/*
 * Stand-in for androidx.fragment.app.DialogFragment: show() attaches it to the manager's activity,
 * builds its dialog with the fragment's view as content, shows it and calls onStart; dismissing
 * the dialog destroys the view and detaches the fragment.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;

public class DialogFragment extends Fragment {
    Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        host = manager.activity;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        dialog = onCreateDialog(null);
        view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnDismissListener(d -> {
            manager.fragments.remove(tag);
            onDestroyView();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            view = null;
        });
        manager.fragments.put(tag, this);
        dialog.show();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
