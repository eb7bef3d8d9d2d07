/*
 * Holds one integer kind, fixed at construction, and implements many callback interfaces, so a
 * single object can act as a cursor reader, a Bundle-to-object factory, a version extractor, a
 * supplier, a task continuation or a listener. The multi-case methods (apply, c, extract, get,
 * then) each switch on kind, and kind values are read separately by each method, so the same
 * number means different work in each. The remaining callbacks ignore kind or pass it on as an
 * argument. The Bundle factory in c reuses the class itself: case 13 builds a new instance with
 * kind 14 to parse list items, and case 23 delegates to static CaseDispatcher fields held by the
 * rating types.
 */
package app.dispatch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Base64;

import androidx.lifecycle.z0_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import app.dispatch.k_2;

import g1.a0_2;
import g1.b0_2;
import g1.b1_2;
import g1.c0_2;
import g1.c1_2;
import g1.d0_2;
import g1.d1_2;
import g1.e0_2;
import g1.e1_2;
import g1.f0_2;
import g1.g0_2;
import g1.g1_2;
import g1.h1_2;
import g1.i0_2;
import g1.j1_2;
import g1.k0_2;
import g1.m0_2;
import g1.n0_2;
import g1.p0_2;
import g1.s0_2;
import g1.t1_2;
import g1.u_2;
import g1.v_2;
import g1.w_2;
import g1.y0_2;
import g1.y_2;
import g1.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

import m6.x_2;

import s6.r_2;

import t6.j0_2;
import t6.w0_2;

public final class CaseDispatcher implements k_2, x_2, LibraryVersionComponent.VersionExtractor, ImmutableSortedMap.Builder.KeyTranslator, Continuation, Listener, OnSuccessListener, k6.f_2, g1.j_2, r_2, j1.p_2, j1.f_2 {
    /**
     * Chosen once by the creator and never changed; every switch reads it, and accept and invoke
     * pass it straight to their argument. A kind with no matching case falls to each method's
     * default branch.
     */
    public final int kind;

    public CaseDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores the switch and hands kind to the consumed object's d method, so the meaning of the
     * number belongs to that callee.
     */
    @Override
    public void accept(Object obj) {
        ((s1.n_2) obj).d(this.kind);
    }

    /**
     * Reads a query result Cursor whose layout depends on kind; every branch except 1 consumes
     * rows from the cursor passed in, which the caller still owns and must close.
     */
    @Override
    public Object apply(Object obj) {
        // Both counters are only used by the default branch, which first sums blob sizes and then
        // copies at a running offset.
        int totalLength = 0;
        int offset = 0;
        switch (this.kind) {
            case 0:
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the first row only; an empty result yields 0L rather than
                // null, unlike case 3.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            case 1:
                // Never returns: wraps the incoming object, cast to Throwable, as the cause of a
                // lock-timeout exception, so callers must pass a Throwable or the cast fails
                // first.
                throw new e4.a_2("Timed out while trying to acquire the lock.", (Throwable) obj);
            case 2:
                // Builds one item per row from columns 1 to 3; column 0 is not read here.
                ArrayList items = new ArrayList();
                Cursor rowCursor = (Cursor) obj;
                while (rowCursor.moveToNext()) {
                    androidx.appcompat.app.e_2 builder = w3.j_2.a();
                    builder.Q(rowCursor.getString(1));
                    // Column 2 holds an integer that g4.a_2.b turns into the value stored on the
                    // builder.
                    builder.R(g4.a_2.b(rowCursor.getInt(2)));
                    String encoded = rowCursor.getString(3);
                    // Flag 0 is Base64.DEFAULT; a null column leaves the byte payload null instead
                    // of an empty array.
                    builder.b = encoded == null ? null : Base64.decode(encoded, 0);
                    items.add(builder.n());
                }
                return items;
            case 3:
                // Same read as case 0, but no row gives null, so callers can tell an absent value
                // from a stored zero.
                return ((Cursor) obj).moveToNext() ? Long.valueOf(((Cursor) obj).getLong(0)) : null;
            case 4:
                // getCount does not move the cursor, so this only reports whether any row exists.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            case 5:
                // Advances the cursor; true means at least one row was present and the cursor now
                // sits on it.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                // joins the blobs of all rows into one array
                ArrayList blobs = new ArrayList();
                Cursor blobCursor = (Cursor) obj;
                while (blobCursor.moveToNext()) {
                    byte[] blob = blobCursor.getBlob(0);
                    blobs.add(blob);
                    // Running total of sizes; the output array must be sized before copying, so
                    // all rows are read first. Rows of 3 and 5 bytes give 8.
                    totalLength += blob.length;
                }
                // An empty result yields a zero-length array, not null.
                byte[] joined = new byte[totalLength];
                Iterator<byte[]> chunks = blobs.iterator();
                while (chunks.hasNext()) {
                    byte[] next = chunks.next();
                    System.arraycopy(next, 0, joined, offset, next.length);
                    // Each chunk lands right after the previous one: with chunks of 3 and 5 bytes
                    // the second is copied at offset 3.
                    offset += next.length;
                }
                return joined;
        }
    }

    /**
     * Rebuilds an object from a Bundle; for each kind the keys come from static fields of the
     * target type, and absent keys fall back to a default or a static default instance of that
     * type.
     */
    @Override
    public g1.k_2 c(Bundle bundle) {
        switch (this.kind) {
            case 0: {
                String groupsKey = g1.b_2.r;
                ArrayList groupBundles = bundle.getParcelableArrayList(groupsKey);
                g1.a_2[] groups;
                // A missing list yields an empty array, so the constructed object never holds a
                // null group array.
                if (groupBundles == null) {
                    groups = new g1.a_2[0];
                } else {
                    g1.a_2[] parsedGroups = new g1.a_2[groupBundles.size()];
                    for (int index = 0; index < groupBundles.size(); index++) {
                        // Each nested Bundle goes through the static creator g1.a_2.A, which keeps
                        // group parsing in one place.
                        parsedGroups[index] = (g1.a_2) g1.a_2.A.c((Bundle) groupBundles.get(index));
                    }
                    groups = parsedGroups;
                }
                // Without the keys, the two longs default to 0 and -9223372036854775807 and the
                // int to 0.
                return new g1.b_2(groups, bundle.getLong(g1.b_2.s, 0L), bundle.getLong(g1.b_2.t, -9223372036854775807L), bundle.getInt(g1.b_2.u, 0));
            }
            case 1: {
                long time = bundle.getLong(g1.a_2.s);
                int count = bundle.getInt(g1.a_2.t);
                int originalCount = bundle.getInt(g1.a_2.z);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(g1.a_2.u);
                int[] intArray = bundle.getIntArray(g1.a_2.v);
                long[] longArray = bundle.getLongArray(g1.a_2.w);
                long offsetTime = bundle.getLong(g1.a_2.x);
                boolean flag = bundle.getBoolean(g1.a_2.y);
                // The int array, Uri list and long array are each replaced with an empty array
                // when absent, so the constructor never sees null for them.
                if (intArray == null) {
                    intArray = new int[0];
                }
                return new g1.a_2(time, count, originalCount, intArray, parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]), longArray == null ? new long[0] : longArray, offsetTime, flag);
            }
            case 3:
                // Every int defaults to -1 when its key is absent, while the byte array is passed
                // through and may be null.
                return new g1.m_2(bundle.getInt(g1.m_2.s, -1), bundle.getInt(g1.m_2.t, -1), bundle.getInt(g1.m_2.u, -1), bundle.getByteArray(g1.m_2.v), bundle.getInt(g1.m_2.w, -1), bundle.getInt(g1.m_2.x, -1));
            case 6: {
                // Static defaults are the fallback for every field whose key is missing.
                v_2 defaults = v_2.T;
                u_2 builder = new u_2();
                if (bundle != null) {
                    // The class loader is set before any getParcelable call below, so unparcelling
                    // can resolve the app's classes.
                    ClassLoader classLoader = z0_2.class.getClassLoader();
                    int staticValue = j1.e0_2.a;
                    bundle.setClassLoader(classLoader);
                }
                String text = bundle.getString(v_2.U);
                // Strings use getString with a null check, while ints use getInt with the default
                // value directly; both leave defaults in place for missing keys.
                builder.a = text == null ? defaults.a : text;
                text = bundle.getString(v_2.V);
                builder.b = text == null ? defaults.b : text;
                text = bundle.getString(v_2.W);
                builder.c = text == null ? defaults.c : text;
                builder.d = bundle.getInt(v_2.X, defaults.d);
                builder.e = bundle.getInt(v_2.Y, defaults.e);
                builder.f = bundle.getInt(v_2.Z, defaults.f);
                // Builder field g takes its fallback from defaults.q; builder and source field
                // names do not line up one to one.
                builder.g = bundle.getInt(v_2.a0, defaults.q);
                text = bundle.getString(v_2.b0);
                builder.h = text == null ? defaults.s : text;
                p0_2 parcelable = (p0_2) bundle.getParcelable(v_2.c0);
                builder.i = parcelable == null ? defaults.t : parcelable;
                text = bundle.getString(v_2.d0);
                builder.j = text == null ? defaults.u : text;
                text = bundle.getString(v_2.e0);
                builder.k = text == null ? defaults.v : text;
                builder.l = bundle.getInt(v_2.f0, defaults.w);
                ArrayList byteArrays = new ArrayList();
                int index = 0;
                // byte arrays are stored under numbered keys until the first missing one
                while (true) {
                    // Keys are the base prefix, an underscore and the index in base 36, so index
                    // 10 reads key v_2.g0 + "_a".
                    byte[] byteArray = bundle.getByteArray(v_2.g0 + "_" + Integer.toString(index, 36));
                    // The first missing index ends the list; an entry stored after a gap is never
                    // read.
                    if (byteArray == null) {
                        builder.m = byteArrays;
                        // No fallback here: an absent parcelable leaves builder.n null.
                        builder.n = (g1.r_2) bundle.getParcelable(v_2.h0);
                        builder.o = bundle.getLong(v_2.i0, defaults.z);
                        builder.p = bundle.getInt(v_2.j0, defaults.A);
                        builder.q = bundle.getInt(v_2.k0, defaults.B);
                        builder.r = bundle.getFloat(v_2.l0, defaults.C);
                        builder.s = bundle.getInt(v_2.m0, defaults.D);
                        builder.t = bundle.getFloat(v_2.n0, defaults.E);
                        builder.u = bundle.getByteArray(v_2.o0);
                        builder.v = bundle.getInt(v_2.p0, defaults.G);
                        Bundle colorBundle = bundle.getBundle(v_2.q0);
                        // builder.w is assigned only when the nested Bundle exists, otherwise it
                        // keeps whatever the builder set on construction.
                        if (colorBundle != null) {
                            builder.w = (g1.m_2) g1.m_2.y.c(colorBundle);
                        }
                        builder.x = bundle.getInt(v_2.r0, defaults.I);
                        builder.y = bundle.getInt(v_2.s0, defaults.J);
                        builder.z = bundle.getInt(v_2.t0, defaults.K);
                        builder.A = bundle.getInt(v_2.u0, defaults.L);
                        builder.B = bundle.getInt(v_2.v0, defaults.M);
                        builder.C = bundle.getInt(v_2.w0, defaults.N);
                        // E, F and G are read from keys y0, z0 and x0 in that crossed order; the
                        // key-to-field pairing must stay as written.
                        builder.E = bundle.getInt(v_2.y0, defaults.P);
                        builder.F = bundle.getInt(v_2.z0, defaults.Q);
                        builder.G = bundle.getInt(v_2.x0, defaults.R);
                        return new v_2(builder);
                    }
                    byteArrays.add(byteArray);
                    index++;
                }
            }
            case 7: {
                String ratingKey = w_2.e;
                // The argument to z0_2.g is whether the rating-type key holds 0, the value case 23
                // maps to w_2.q.
                z0_2.g(bundle.getInt(b1_2.a, -1) == 0);
                // The second boolean is only read when the first key is true; otherwise the
                // no-argument form is built.
                return bundle.getBoolean(w_2.e, false) ? new w_2(bundle.getBoolean(w_2.f, false)) : new w_2();
            }
            case 8: {
                // Defaults to an empty string, so requireNonNull passes even when the key is
                // missing.
                String string = bundle.getString(k0_2.r, "");
                Objects.requireNonNull(string);
                Bundle firstBundle = bundle.getBundle(k0_2.s);
                // Each nested Bundle is parsed by its type's static creator, or replaced by that
                // type's static default when absent.
                e0_2 e0Value = firstBundle == null ? e0_2.f : (e0_2) e0_2.v.c(firstBundle);
                Bundle secondBundle = bundle.getBundle(k0_2.t);
                n0_2 n0Value = secondBundle == null ? n0_2.S : (n0_2) n0_2.A0.c(secondBundle);
                Bundle thirdBundle = bundle.getBundle(k0_2.u);
                // The nested Bundle is parsed with a0_2's creator and the result cast to b0_2.
                b0_2 b0Value = thirdBundle == null ? b0_2.w : (b0_2) a0_2.v.c(thirdBundle);
                Bundle fourthBundle = bundle.getBundle(k0_2.v);
                g0_2 g0Value = fourthBundle == null ? g0_2.d : (g0_2) g0_2.r.c(fourthBundle);
                Bundle fifthBundle = bundle.getBundle(k0_2.w);
                f0_2 f0Value = null;
                // Unlike the other four nested values, this one stays null when its Bundle is
                // missing.
                if (fifthBundle != null) {
                    f0Value = (f0_2) f0_2.B.c(fifthBundle);
                }
                return new k0_2(string, b0Value, f0Value, e0Value, n0Value, g0Value);
            }
            case 9: {
                Uri uri = (Uri) bundle.getParcelable(y_2.c);
                // The Uri is required; a missing key throws NullPointerException before the holder
                // is built.
                Objects.requireNonNull(uri);
                i.a0_2 uriHolder = new i.a0_2(uri);
                return new y_2(uriHolder);
            }
            case 10: {
                z_2 builder = new z_2();
                a0_2 defaults = a0_2.f;
                // Reads start and end with defaults from a0_2.f; a missing key therefore gives
                // that default and its check below.
                long startValue = bundle.getLong(a0_2.q, defaults.a);
                // The argument to z0_2.g is whether the start is non-negative; a stored -1 makes
                // it false.
                z0_2.g(startValue >= 0L);
                builder.a = startValue;
                long endValue = bundle.getLong(a0_2.r, defaults.b);
                // The end may be non-negative or exactly Long.MIN_VALUE; any other negative gives
                // a false argument.
                z0_2.g(endValue == Long.MIN_VALUE || endValue >= 0L);
                builder.b = endValue;
                builder.c = bundle.getBoolean(a0_2.s, defaults.c);
                builder.d = bundle.getBoolean(a0_2.t, defaults.d);
                builder.e = bundle.getBoolean(a0_2.u, defaults.e);
                return new b0_2(builder);
            }
            case 11: {
                String uuidText = bundle.getString(d0_2.s);
                Objects.requireNonNull(uuidText);
                // The id must be present and well formed; UUID.fromString throws
                // IllegalArgumentException on malformed text.
                UUID uuid = UUID.fromString(uuidText);
                Uri uri = (Uri) bundle.getParcelable(d0_2.t);
                BaseBundle emptyBundle = Bundle.EMPTY;
                BaseBundle entriesBundle = bundle.getBundle(d0_2.u);
                if (entriesBundle == null) {
                    entriesBundle = emptyBundle;
                }
                t6.b1_2 emptyMap = t6.b1_2.q;
                j0_2 entries;
                // Identity comparison with Bundle.EMPTY picks the shared empty map when the nested
                // Bundle is absent.
                if (entriesBundle == emptyBundle) {
                    entries = emptyMap;
                } else {
                    HashMap map = new HashMap<>();
                    if (entriesBundle != emptyBundle) {
                        for (String key : entriesBundle.keySet()) {
                            // getString returns null for entries that are not strings, so such
                            // entries are dropped instead of failing.
                            String value = entriesBundle.getString(key);
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                    entries = j0_2.b(map);
                }
                boolean firstFlag = bundle.getBoolean(d0_2.v, false);
                boolean secondFlag = bundle.getBoolean(d0_2.w, false);
                boolean thirdFlag = bundle.getBoolean(d0_2.x, false);
                ArrayList emptyList = new ArrayList<>();
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(d0_2.y);
                // A missing integer list becomes an empty one before copying.
                t6.g0_2 integers = t6.g0_2.o(integerArrayList != null ? integerArrayList : emptyList);
                byte[] byteArray = bundle.getByteArray(d0_2.z);
                c0_2 builder = new c0_2();
                builder.d = uuid;
                // f and g are set to empty values first and then overwritten below, so the later
                // assignments win.
                builder.f = emptyMap;
                builder.g = w0_2.e;
                builder.e = uri;
                builder.f = j0_2.b(entries);
                builder.a = firstFlag;
                builder.c = thirdFlag;
                builder.b = secondFlag;
                builder.g = t6.g0_2.o(integers);
                // The bytes are copied, so the built object does not share the array held by the
                // Bundle.
                builder.h = byteArray != null ? Arrays.copyOf(byteArray, byteArray.length) : null;
                return new d0_2(builder);
            }
            case 12:
                // Three longs default to -9223372036854775807 and two floats to -3.4028235E38F
                // when their keys are absent.
                return new e0_2(bundle.getLong(e0_2.q, -9223372036854775807L), bundle.getLong(e0_2.r, -9223372036854775807L), bundle.getLong(e0_2.s, -9223372036854775807L), bundle.getFloat(e0_2.t, -3.4028235E38F), bundle.getFloat(e0_2.u, -3.4028235E38F));
            case 13: {
                Bundle firstBundle = bundle.getBundle(f0_2.v);
                // Both nested values stay null when their Bundles are missing.
                d0_2 d0Value = firstBundle == null ? null : (d0_2) d0_2.A.c(firstBundle);
                Bundle secondBundle = bundle.getBundle(f0_2.w);
                y_2 yValue = secondBundle != null ? (y_2) y_2.d.c(secondBundle) : null;
                ArrayList firstList = bundle.getParcelableArrayList(f0_2.x);
                w0_2 firstItems;
                if (firstList == null) {
                    t6.e0_2 staticValue = t6.g0_2.b;
                    firstItems = w0_2.e;
                } else {
                    // Each list item is parsed by a fresh instance with kind 14, which builds a
                    // d1_2 from three ints.
                    firstItems = z0_2.s(new CaseDispatcher(14), firstList);
                }
                ArrayList secondList = bundle.getParcelableArrayList(f0_2.z);
                w0_2 secondItems;
                if (secondList == null) {
                    t6.e0_2 staticValue = t6.g0_2.b;
                    secondItems = w0_2.e;
                } else {
                    // The second list uses the static creator g1.j0_2.y, which is separate from
                    // the instance used for the first list.
                    secondItems = z0_2.s(g1.j0_2.y, secondList);
                }
                long longValue = bundle.getLong(f0_2.A, -9223372036854775807L);
                // The Uri is read and checked last, as the first constructor argument; a missing
                // one throws NullPointerException only after the other fields are parsed.
                return new f0_2(Objects.requireNonNull((Uri) bundle.getParcelable(f0_2.t)), bundle.getString(f0_2.u), d0Value, yValue, firstItems, bundle.getString(f0_2.y), secondItems, longValue);
            }
            case 14:
                // All three ints default to 0, so an empty Bundle yields an all-zero object.
                return new d1_2(bundle.getInt(d1_2.d, 0), bundle.getInt(d1_2.e, 0), bundle.getInt(d1_2.f, 0));
            case 15: {
                androidx.appcompat.app.e_2 builder = new androidx.appcompat.app.e_2();
                // No field is required: each of the three may be null.
                builder.a = (Uri) bundle.getParcelable(g0_2.e);
                builder.b = bundle.getString(g0_2.f);
                builder.c = bundle.getBundle(g0_2.q);
                return new g0_2(builder);
            }
            case 16: {
                Uri uri = (Uri) bundle.getParcelable(g1.j0_2.r);
                // Only the Uri is mandatory; the strings may be null and the two ints default to
                // 0.
                Objects.requireNonNull(uri);
                String firstText = bundle.getString(g1.j0_2.s);
                String secondText = bundle.getString(g1.j0_2.t);
                int firstInt = bundle.getInt(g1.j0_2.u, 0);
                int secondInt = bundle.getInt(g1.j0_2.v, 0);
                String thirdText = bundle.getString(g1.j0_2.w);
                String fourthText = bundle.getString(g1.j0_2.x);
                i0_2 builder = new i0_2(0);
                builder.c = uri;
                builder.d = firstText;
                builder.e = secondText;
                builder.a = firstInt;
                builder.b = secondInt;
                builder.f = thirdText;
                builder.g = fourthText;
                return new g1.j0_2(builder);
            }
            case 17: {
                m0_2 builder = new m0_2();
                // CharSequence fields are copied as found, so missing keys leave them null.
                builder.a = bundle.getCharSequence(n0_2.T);
                builder.b = bundle.getCharSequence(n0_2.U);
                builder.c = bundle.getCharSequence(n0_2.V);
                builder.d = bundle.getCharSequence(n0_2.W);
                builder.e = bundle.getCharSequence(n0_2.X);
                builder.f = bundle.getCharSequence(n0_2.Y);
                builder.g = bundle.getCharSequence(n0_2.Z);
                byte[] byteArray = bundle.getByteArray(n0_2.c0);
                String optionalKey = n0_2.v0;
                // containsKey is needed because getInt returns 0 for a missing key; this way an
                // absent value stays null rather than becoming 0.
                Integer optionalInt = bundle.containsKey(optionalKey) ? Integer.valueOf(bundle.getInt(optionalKey)) : null;
                // The array is cloned so the built object does not share it with the Bundle.
                builder.j = byteArray != null ? (byte[]) byteArray.clone() : null;
                builder.k = optionalInt;
                builder.l = (Uri) bundle.getParcelable(n0_2.d0);
                builder.x = bundle.getCharSequence(n0_2.o0);
                builder.y = bundle.getCharSequence(n0_2.p0);
                builder.z = bundle.getCharSequence(n0_2.q0);
                builder.C = bundle.getCharSequence(n0_2.t0);
                builder.D = bundle.getCharSequence(n0_2.u0);
                builder.E = bundle.getCharSequence(n0_2.w0);
                builder.G = bundle.getBundle(n0_2.z0);
                // A rating is parsed only when its key exists and holds a Bundle; b1_2.b chooses
                // the concrete rating type.
                if (bundle.containsKey(n0_2.a0)) {
                    Bundle ratingBundle = bundle.getBundle(n0_2.a0);
                    if (ratingBundle != null) {
                        builder.h = (b1_2) b1_2.b.c(ratingBundle);
                    }
                }
                if (bundle.containsKey(n0_2.b0)) {
                    Bundle ratingBundle = bundle.getBundle(n0_2.b0);
                    if (ratingBundle != null) {
                        builder.i = (b1_2) b1_2.b.c(ratingBundle);
                    }
                }
                // Each optional number is assigned only when present, so a missing key keeps the
                // builder's own value.
                if (bundle.containsKey(n0_2.e0)) {
                    builder.m = bundle.getInt(n0_2.e0);
                }
                if (bundle.containsKey(n0_2.f0)) {
                    builder.n = bundle.getInt(n0_2.f0);
                }
                if (bundle.containsKey(n0_2.g0)) {
                    builder.o = bundle.getInt(n0_2.g0);
                }
                if (bundle.containsKey(n0_2.y0)) {
                    builder.p = bundle.getBoolean(n0_2.y0);
                }
                if (bundle.containsKey(n0_2.h0)) {
                    builder.q = bundle.getBoolean(n0_2.h0);
                }
                if (bundle.containsKey(n0_2.i0)) {
                    builder.r = bundle.getInt(n0_2.i0);
                }
                if (bundle.containsKey(n0_2.j0)) {
                    builder.s = bundle.getInt(n0_2.j0);
                }
                if (bundle.containsKey(n0_2.k0)) {
                    builder.t = bundle.getInt(n0_2.k0);
                }
                if (bundle.containsKey(n0_2.l0)) {
                    builder.u = bundle.getInt(n0_2.l0);
                }
                if (bundle.containsKey(n0_2.m0)) {
                    builder.v = bundle.getInt(n0_2.m0);
                }
                if (bundle.containsKey(n0_2.n0)) {
                    builder.w = bundle.getInt(n0_2.n0);
                }
                if (bundle.containsKey(n0_2.r0)) {
                    builder.A = bundle.getInt(n0_2.r0);
                }
                if (bundle.containsKey(n0_2.s0)) {
                    builder.B = bundle.getInt(n0_2.s0);
                }
                if (bundle.containsKey(n0_2.x0)) {
                    builder.F = bundle.getInt(n0_2.x0);
                }
                return new n0_2(builder);
            }
            case 18: {
                String ratingKey = s0_2.d;
                // The argument to z0_2.g is whether the rating type equals 1, the value case 23
                // maps to s0_2.e.
                z0_2.g(bundle.getInt(b1_2.a, -1) == 1);
                float value = bundle.getFloat(s0_2.d, -1.0F);
                // -1 is both the default and the marker for no value, so a stored -1 is read back
                // as unset.
                return value == -1.0F ? new s0_2() : new s0_2(value);
            }
            case 23: {
                // A missing type reads as -1 and reaches the exception, as does any value outside
                // 0 to 3.
                int ratingType = bundle.getInt(b1_2.a, -1);
                CaseDispatcher ratingCreator;
                if (ratingType != 0) {
                    if (ratingType != 1) {
                        if (ratingType != 2) {
                            if (ratingType == 3) {
                                ratingCreator = e1_2.q;
                            } else {
                                throw new IllegalArgumentException(a7.i_2.g("Unknown RatingType: ", ratingType));
                            }
                        } else {
                            ratingCreator = c1_2.q;
                        }
                    } else {
                        ratingCreator = s0_2.e;
                    }
                } else {
                    ratingCreator = w_2.q;
                }
                // The chosen creator parses the same Bundle; the type cases (7, 18, 24 and 25)
                // compare the type key to 0, 1, 2 and 3, matching this mapping.
                return (b1_2) ratingCreator.c(bundle);
            }
            case 24: {
                String ratingKey = c1_2.e;
                // The argument to z0_2.g is whether the type equals 2; the scale then defaults to
                // 5 when its key is missing.
                z0_2.g(bundle.getInt(b1_2.a, -1) == 2);
                int maximum = bundle.getInt(c1_2.e, 5);
                float value = bundle.getFloat(c1_2.f, -1.0F);
                // A missing value keeps only the scale, so a stored maximum of 5 with no value
                // gives the single-argument form.
                return value == -1.0F ? new c1_2(maximum) : new c1_2(maximum, value);
            }
            case 25: {
                String ratingKey = e1_2.e;
                z0_2.g(bundle.getInt(b1_2.a, -1) == 3);
                // Like case 7, the second boolean matters only when the first key is true; the
                // type key must be 3 here.
                return bundle.getBoolean(e1_2.e, false) ? new e1_2(bundle.getBoolean(e1_2.f, false)) : new e1_2();
            }
            case 27: {
                int index = bundle.getInt(g1_2.r, 0);
                long firstTime = bundle.getLong(g1_2.s, -9223372036854775807L);
                long secondTime = bundle.getLong(g1_2.t, 0L);
                boolean flag = bundle.getBoolean(g1_2.u, false);
                Bundle stateBundle = bundle.getBundle(g1_2.v);
                // A missing nested Bundle falls back to the static g1.b_2.f instead of null.
                g1.b_2 state = stateBundle != null ? (g1.b_2) g1.b_2.v.c(stateBundle) : g1.b_2.f;
                g1_2 result = new g1_2();
                // The object is created empty and then filled through k, with null passed for its
                // first two arguments.
                result.k(null, null, index, firstTime, secondTime, state, flag);
                return result;
            }
            case 28: {
                Bundle itemBundle = bundle.getBundle(h1_2.E);
                // The nested item falls back to the static k0_2.q; the config stays null when
                // absent.
                k0_2 item = itemBundle != null ? (k0_2) k0_2.x.c(itemBundle) : k0_2.q;
                long firstTime = bundle.getLong(h1_2.F, -9223372036854775807L);
                long secondTime = bundle.getLong(h1_2.G, -9223372036854775807L);
                long thirdTime = bundle.getLong(h1_2.H, -9223372036854775807L);
                boolean firstFlag = bundle.getBoolean(h1_2.I, false);
                boolean secondFlag = bundle.getBoolean(h1_2.J, false);
                Bundle configBundle = bundle.getBundle(h1_2.K);
                e0_2 config = configBundle != null ? (e0_2) e0_2.v.c(configBundle) : null;
                boolean thirdFlag = bundle.getBoolean(h1_2.L, false);
                long fourthTime = bundle.getLong(h1_2.M, 0L);
                long fifthTime = bundle.getLong(h1_2.N, -9223372036854775807L);
                int firstIndex = bundle.getInt(h1_2.O, 0);
                int lastIndex = bundle.getInt(h1_2.P, 0);
                long sixthTime = bundle.getLong(h1_2.Q, 0L);
                h1_2 result = new h1_2();
                result.b(h1_2.C, item, null, firstTime, secondTime, thirdTime, firstFlag, secondFlag, config, fourthTime, fifthTime, firstIndex, lastIndex, sixthTime);
                // Set after b() returns, so this flag is not among the values b() receives.
                result.v = thirdFlag;
                return result;
            }
            default: {
                // Any kind not listed above lands here and builds a list of v_2 items, each parsed
                // by v_2.A0.
                ArrayList formatBundles = bundle.getParcelableArrayList(j1_2.f);
                t6.b0_2 formats;
                if (formatBundles == null) {
                    t6.e0_2 staticValue = t6.g0_2.b;
                    formats = w0_2.e;
                } else {
                    formats = z0_2.s(v_2.A0, formatBundles);
                }
                String string = bundle.getString(j1_2.q, "");
                // A missing list gives an empty array and a missing string an empty string, so
                // neither reaches the constructor as null.
                return new j1_2(string, (v_2[]) formats.toArray(new v_2[0]));
            }
        }
    }

    /**
     * Picks one of four static methods by kind; every kind other than 8, 9 or 10 uses a.
     */
    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        switch (this.kind) {
            case 8:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 9:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 10:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    /**
     * Supplies a new value per call; only kinds 0, 1 and 2 are supported and any other kind
     * throws.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                // Each call builds a fresh instance with a new y1.d_2 and fixed numeric settings.
                return new p1.i_2(new y1.d_2(), 50000, 50000, 2500, 5000, false, 0, false);
            case 1:
                byte[] bytes = new byte[12];
                // Twelve random bytes encode to exactly 16 Base64 characters; flags 10 combine
                // URL_SAFE and NO_WRAP, so the text has no line breaks and uses URL-safe
                // characters.
                q1.y_2.i.nextBytes(bytes);
                return Base64.encodeToString(bytes, 10);
            case 2:
                int staticValue = z1.h_2.a;
                // the factory is created through reflection
                try {
                    // Uses reflection, so this compiles without a direct reference to the class
                    // and only fails at run time if the class is absent.
                    Class<?> builderClass = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                    Object builder = builderClass.getConstructor().newInstance();
                    Object factory = builderClass.getMethod("build").invoke(builder);
                    Objects.requireNonNull(factory);
                    return (t1_2) factory;
                } catch (Exception e) {
                    // Any lookup, construction or invocation failure is rethrown unchecked with
                    // the original as cause.
                    throw new IllegalStateException(e);
                }
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Like accept, passes kind unchanged to the argument's f method.
     */
    @Override
    public void invoke(Object obj) {
        ((y0_2) obj).f(this.kind);
    }

    /**
     * Ignores kind: a successful task result is half-closed.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        ((f7.j_2) obj).halfClose();
    }

    /**
     * Ignores kind and forwards the received string to FirestoreClient.n.
     */
    @Override // com.google.firebase.firestore.util.Listener
    public void onValue(Object obj) {
        FirestoreClient.n((String) obj);
    }

    /**
     * Kinds 13, 14 and 16 route the finished task to a specific handler; every other kind goes to
     * Util.e.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws FirebaseFirestoreException {
        switch (this.kind) {
            case 13:
                return FirebaseAppCheckTokenProvider.a(task);
            case 14:
                return FirestoreClient.a(task);
            case 16:
                return Transaction.a(task);
            default:
                return Util.e(task);
        }
    }

    /**
     * Ignores kind and delegates every key to the builder's static translation.
     */
    @Override // com.google.firebase.database.collection.ImmutableSortedMap.Builder.KeyTranslator
    public Object translate(Object obj) {
        return ImmutableSortedMap.Builder.a(obj);
    }
}
