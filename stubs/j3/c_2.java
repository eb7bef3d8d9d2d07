/* Stands for a kotlin-stdlib data-class hash helper; RecordListHelper only names its type. */
package j3;

public final class c_2 {
    private c_2() {
    }
}
