/*
 * Builds each id from the milliseconds since EPOCH, the fixed WORKER_ID and a per-millisecond
 * sequence. All of this state is static and guarded by the class lock.
 */
package com.ralmero.wisdom.alarm.sharding.util;

/**
 * 雪花算法 ID：41 位毫秒时间戳、10 位机器号、12 位序列号，线程安全且递增。
 */
public class SnowflakeGenerator {

    private static final long EPOCH = 1546300800000L; // 2019-01-01
    private static final long WORKER_ID = 1L;
    private static final long SEQUENCE_MASK = (1L << 12) - 1;

    private static long lastTimestamp = -1L;
    private static long sequence = 0L;

    public static synchronized long generateId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // The clock went back: keep counting on the last timestamp.
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // After 4096 ids in one millisecond, the sequence wraps to 0 and the loop spins until
            // the next millisecond.
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Example: 5 ms after EPOCH with sequence 2 gives 5<<22 | 1<<12 | 2 = 20975618.
        return ((timestamp - EPOCH) << 22) | (WORKER_ID << 12) | sequence;
    }
}
