/*
 * Packs several unrelated behaviours into one type, chosen by which constructor builds it, with
 * the four fields reused under different types in each role. As a queue, c and d are parallel
 * long[] and Object[] ring arrays, a is the head index and b the count; c appends in strictly
 * increasing timestamp order, e grows the arrays, and f and h pop from the head. As a packet
 * scanner, d is a w_2 buffer, c a b0_2 converter, and a and b are ints used by a and b. As an
 * insets listener, c is the target view, a its base height and b its base top padding. Each method
 * therefore works only on an instance built for its role.
 */
package androidx.activity.result;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import b2.r_2;

import h7.UpdateCheckResult;

import j0.d0_2;
import j0.t2_2;

import j1.b0_2;
import j1.w_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import k8.CategoryManageShowAction;

import u.n_2;

import u2.q_2;

public final class i_2 implements b2.i_2, d0_2 {
    public Object c;
    public Object d;
    public int b;
    public int a;

    public i_2() {
        // Default queue with 10 slots; kind 3 selects the ring arrays.
        this(10, 3);
    }

    @Override
    public final b2.h_2 a(r_2 input, long targetTimestamp) throws IOException {
        long inputPosition = input.r();
        // Reads at most b bytes, and no more than input.b() minus the current position.
        int bytesToSearch = (int) Math.min(this.b, input.b() - inputPosition);
        ((w_2) this.d).C(bytesToSearch);
        input.m(((w_2) this.d).a, 0, bytesToSearch);
        w_2 packetBuffer = (w_2) this.d;
        int limit = packetBuffer.c;
        long lastPacketEnd = -1L;
        long lastPacketStart = -1L;
        long lastTimestamp = -9223372036854775807L;
        // Walk 188-byte packets, each starting at a 0x47 sync byte.
        while (packetBuffer.a() >= 188) {
            byte[] data = packetBuffer.a;
            int packetStart = packetBuffer.b;
            // Skips bytes until the next sync byte, so the scan can resynchronise after junk.
            while (packetStart < limit && data[packetStart] != 71) {
                packetStart++;
            }
            int packetEnd = packetStart + 188;
            // A partial packet at the end of the window ends the scan.
            if (packetEnd > limit) {
                break;
            }
            // The sentinel value means the packet carries no timestamp, and such packets are
            // skipped without updating lastTimestamp.
            long rawTimestamp = UpdateCheckResult.W(packetStart, this.a, packetBuffer);
            if (rawTimestamp != -9223372036854775807L) {
                long timestamp = ((b0_2) this.c).b(rawTimestamp);
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return new b2.h_2(timestamp, inputPosition, -1);
                    }
                    return new b2.h_2(-9223372036854775807L, inputPosition + lastPacketStart, 0);
                }
                if (100000L + timestamp > targetTimestamp) {
                    return new b2.h_2(-9223372036854775807L, inputPosition + packetStart, 0);
                }
                lastTimestamp = timestamp;
                lastPacketStart = packetStart;
            }
            // Moves the buffer's read position to the packet end so the loop always makes
            // progress.
            packetBuffer.F(packetEnd);
            lastPacketEnd = packetEnd;
        }
        if (lastTimestamp != -9223372036854775807L) {
            return new b2.h_2(lastTimestamp, inputPosition + lastPacketEnd, -2);
        }
        return b2.h_2.d;
    }

    @Override
    public final void b() {
        // Resets the packet buffer to the shared empty array.
        w_2 packetBuffer = (w_2) this.d;
        byte[] empty = j1.d0_2.f;
        packetBuffer.D(empty.length, empty);
    }

    public final synchronized void c(Object value, long timestamp) {
        int size = this.b;
        if (size > 0) {
            // Example: 10 slots, a = 8 and b = 3 gives (8 + 3 - 1) % 10 = 0, so the newest entry
            // wraps around to index 0.
            int lastIndex = (this.a + size - 1) % ((Object[]) this.d).length;
            // A timestamp not newer than the last one resets the queue.
            if (timestamp <= ((long[]) this.c)[lastIndex]) {
                // Example: a queue holding 100 and 200 that receives 150 is emptied and ends up
                // holding only 150, which keeps timestamps strictly increasing.
                d();
            }
        }
        // Grows the arrays first when they are full, so the slot computed next is always free.
        e();
        int first = this.a;
        int count = this.b;
        Object[] values = (Object[]) this.d;
        int index = (first + count) % values.length;
        ((long[]) this.c)[index] = timestamp;
        values[index] = value;
        this.b = count + 1;
    }

    /**
     * Stale timestamps stay in c; with b at 0 they are never read, and they are overwritten before
     * use.
     */
    public final synchronized void d() {
        this.a = 0;
        this.b = 0;
        Arrays.fill((Object[]) this.d, null);
    }

    /**
     * Runs only when the count equals the length. It doubles both arrays and unrolls the ring so
     * the head moves to index 0: with length 4 and a = 3, slot 3 goes to 0 and slots 0 to 2 go to
     * 1 to 3. It takes no lock itself and is called from the synchronized c.
     */
    public final void e() {
        int length = ((Object[]) this.d).length;
        if (this.b < length) {
            return;
        }
        int newLength = length * 2;
        long[] timestamps = new long[newLength];
        Object[] values = new Object[newLength];
        int first = this.a;
        int tailLength = length - first;
        System.arraycopy((long[]) this.c, first, timestamps, 0, tailLength);
        System.arraycopy((Object[]) this.d, this.a, values, 0, tailLength);
        int headLength = this.a;
        if (headLength > 0) {
            System.arraycopy((long[]) this.c, 0, timestamps, tailLength, headLength);
            System.arraycopy((Object[]) this.d, 0, values, tailLength, this.a);
        }
        this.c = timestamps;
        this.d = values;
        this.a = 0;
    }

    /**
     * Pops every entry not newer than the timestamp and returns the last one popped, or null on an
     * empty queue. Unless onlyOlder is set, it also takes the first newer entry when that entry is
     * strictly closer. Example with target 100: entries 90 and 110 give 10 then 10, so it stops
     * and returns 90's value; entries 90 and 105 return 105's value.
     */
    public final Object f(long timestamp, boolean onlyOlder) {
        Object result = null;
        long previousDelta = Long.MAX_VALUE;
        while (this.b > 0) {
            long delta = timestamp - ((long[]) this.c)[this.a];
            if (delta < 0L && (onlyOlder || -delta >= previousDelta)) {
                break;
            }
            result = h();
            previousDelta = delta;
        }
        return result;
    }

    @Override
    public final t2_2 g(View view, t2_2 insets) {
        // Reads the top inset through f(7) on the insets' a field.
        int top = insets.a.f(7).b;
        if (this.a >= 0) {
            ((View) this.c).getLayoutParams().height = this.a + top;
            View target = (View) this.c;
            target.setLayoutParams(target.getLayoutParams());
        }
        View paddedView = (View) this.c;
        paddedView.setPadding(paddedView.getPaddingLeft(), this.b + top, ((View) this.c).getPaddingRight(), ((View) this.c).getPaddingBottom());
        // The insets are returned unchanged, so views further down still receive them.
        return insets;
    }

    public final Object h() {
        // The check is given b > 0, so popping an empty queue is not allowed to proceed.
        CategoryManageShowAction.h(this.b > 0);
        Object[] values = (Object[]) this.d;
        int first = this.a;
        Object value = values[first];
        // Clearing the slot stops the array from keeping a reference to the popped value.
        values[first] = null;
        this.a = (first + 1) % values.length;
        this.b--;
        return value;
    }

    public i_2(int capacity, int kind) {
        // Kind 6 stores a q_2 array in c and leaves d unset; every other kind builds the parallel
        // timestamp and value arrays.
        if (kind != 6) {
            this.c = new long[capacity];
            this.d = new Object[capacity];
            return;
        }
        this.c = new q_2[capacity];
        this.b = 0;
    }

    public i_2(int id, float[] vertices, float[] textureCoordinates, int mode) {
        this.a = id;
        // Requires three vertex floats for every two texture floats, so 12 vertex floats need 8
        // texture floats; the long arithmetic keeps large lengths from overflowing.
        CategoryManageShowAction.f(vertices.length * 2L == textureCoordinates.length * 3L);
        this.c = vertices;
        this.d = textureCoordinates;
        this.b = mode;
    }

    public i_2(Context context, XmlResourceParser parser) {
        this.c = new ArrayList<>();
        // b starts at -1 and keeps that value unless attribute index 1 is present.
        this.b = -1;
        TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(parser), u.r_2.g);
        int indexCount = attributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            if (index == 0) {
                this.a = attributes.getResourceId(index, this.a);
            } else if (index == 1) {
                this.b = attributes.getResourceId(index, this.b);
                String resourceTypeName = context.getResources().getResourceTypeName(this.b);
                context.getResources().getResourceName(this.b);
                // Only a layout resource is inflated into a ConstraintLayout and loaded into a new
                // n_2, which is kept in d; for any other type d stays null.
                if ("layout".equals(resourceTypeName)) {
                    n_2 constraintSet = new n_2();
                    this.d = constraintSet;
                    int layoutId = this.b;
                    constraintSet.b((ConstraintLayout) LayoutInflater.from(context).inflate(layoutId, null));
                }
            }
        }
        attributes.recycle();
    }

    public i_2(i_2 other) {
        // a becomes the vertex count at three floats per vertex, and both arrays go through
        // j1.c_2.e.
        this.a = ((float[]) other.c).length / 3;
        this.c = j1.c_2.e((float[]) other.c);
        this.d = j1.c_2.e((float[]) other.d);
        int mode = other.b;
        // Maps mode 1 to 5, mode 2 to 6, and any other mode to 4.
        this.b = mode != 1 ? mode != 2 ? 4 : 6 : 5;
    }

    /**
     * Builds an instance with every field left at its default value.
     */
    public i_2(int unused) {
    }
}
