/*
 * Stand-in for material's BottomSheetDialogFragment (readable invented name): a DialogFragment
 * whose dialog is the bottom sheet.
 */
package sheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ThemedSheetFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedSheetDialog(requireContext());
    }
}
