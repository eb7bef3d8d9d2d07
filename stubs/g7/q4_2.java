/* Stands for the grpc/protobuf reader type RecordListHelper.a reads into (members it calls). */
package g7;

import java.nio.ByteBuffer;

public abstract class q4_2 {
    public abstract int s();

    public abstract void e(int tag);

    public abstract void b0(byte[] content, int offset, int length);

    public abstract void W(ByteBuffer buffer);
}
