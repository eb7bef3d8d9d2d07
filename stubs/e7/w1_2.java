/* Stands for a grpc/Firestore interface that RecordListHelper implements (no members called). */
package e7;

public interface w1_2 {
}
