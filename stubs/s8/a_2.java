/*
 * Stand-in for okhttp3.Address (family A) over a real okhttp 4.12 address: i is its URL.
 */
package s8;

import okhttp3.Address;

public final class a_2 {
    public final q_2 i;

    public a_2(Address address) {
        this.i = new q_2(address.url());
    }
}
