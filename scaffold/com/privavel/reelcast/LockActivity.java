// SCAFFOLD (wave 2 only, never merged to main): stands in for the first commit's
// LockActivity.java (still excluded) so that the back dispatcher compiles.
package com.privavel.reelcast;

import androidx.appcompat.app.n_2;

public final class LockActivity extends n_2 {
}
