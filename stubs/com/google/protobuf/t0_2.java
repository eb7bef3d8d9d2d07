/* Stands for a protobuf interface that RecordListHelper implements (no members called). */
package com.google.protobuf;

public interface t0_2 {
}
