/* Stands for the grpc/protobuf reader callback that RecordListHelper implements: a(reader, ...). */
package g7;

public interface p0_2 {
    int a(q4_2 q4, int tag, Object reader, int capacity);
}
