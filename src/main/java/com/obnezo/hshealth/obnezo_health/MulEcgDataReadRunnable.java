/*
 * Turns a stream of hex-text chunks from an eight-channel ECG source into twelve-lead filtered
 * samples and a heart rate. Chunks enter through addEcgData onto a queue, and run() hands them to
 * subEcgData. subEcgData splits each chunk on FEFE00, joins records cut across chunks using
 * lastStr, and has clearUpData scale each record into the eight chanList buffers. Each block of at
 * least ECG_LENGTH samples is concatenated, formatted by EcgFormatutils into twelve leads and
 * unpacked by parseEcgFilterData. A rolling lead II window feeds EcgHrutils, whose result goes to
 * the listener, and then the buffers are cleared for the next block.
 */
package com.obnezo.hshealth.obnezo_health;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnetia.ecglibrary.listener.MulEcgDataListener;
import com.selnetia.ecglibrary.ndkutil.EcgFormatutils;
import com.selnetia.ecglibrary.ndkutil.EcgHrutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MulEcgDataReadRunnable implements Runnable {

    public static final int DAT_FIEL_ERROR = 20200001;
    public static final int ECG_LENGTH = 20;//ECG数据长度
    private static final int ECG_STATUS = 1000;
    public static final int PDF_FIEL_ERROR = 202008;

    /**
     * Volatile so a value set from another thread through setDestoryThread is seen by the loop in
     * run().
     */
    private volatile boolean isDestoryThread = false;
    /**
     * Static, so every instance shares the listener passed to the most recently constructed
     * instance.
     */
    private static MulEcgDataListener mulEcgDataListener;
    private Context mContext;
    private int timeCount = 0;
    private Timer mTimer;
    /**
     * Raw hex chunks waiting to be parsed; filled by addEcgData and drained by run().
     */
    private LinkedBlockingQueue<String> ecgBlockingQueue = new LinkedBlockingQueue<>();
    private static final String TAG = "MulEcgDataReadRunnable";

    /**
     * One 12-float row per sample of the current block, in LEADNAME order; emptied by
     * clearEcgData.
     */
    private List<float[]> mECGDataList = new ArrayList<>();
    /**
     * Scratch buffer holding the eight channel lists concatenated one after another for
     * EcgFormatutils; emptied after each block.
     */
    private List<Float> channels = new CopyOnWriteArrayList<>();
    private List<Float> UpdateChannels = new CopyOnWriteArrayList<>();
    /**
     * Raw samples, one list per value position in a record; clearUpData appends to all eight
     * together, so chanList1.size() is the block's sample count.
     */
    private List<Float> chanList1 = new CopyOnWriteArrayList<>();
    private List<Float> chanList2 = new CopyOnWriteArrayList<>();
    private List<Float> chanList3 = new CopyOnWriteArrayList<>();
    private List<Float> chanList4 = new CopyOnWriteArrayList<>();
    private List<Float> chanList5 = new CopyOnWriteArrayList<>();
    private List<Float> chanList6 = new CopyOnWriteArrayList<>();
    private List<Float> chanList7 = new CopyOnWriteArrayList<>();
    private List<Float> chanList8 = new CopyOnWriteArrayList<>();
    private ArrayList<Float> lead1List = new ArrayList<>();
    private ArrayList<Float> lead2List = new ArrayList<>();
    private ArrayList<Float> lead3List = new ArrayList<>();
    private ArrayList<Float> lead4List = new ArrayList<>();
    private ArrayList<Float> lead5List = new ArrayList<>();
    private ArrayList<Float> lead6List = new ArrayList<>();
    private ArrayList<Float> leadAvlList = new ArrayList<>();
    private ArrayList<Float> leadAvrList = new ArrayList<>();
    private ArrayList<Float> leadAvfList = new ArrayList<>();
    private ArrayList<Float> leadAvIList = new ArrayList<>();
    private ArrayList<Float> leadAvIIList = new ArrayList<>();
    private ArrayList<Float> leadAvIIIList = new ArrayList<>();


    private final String[] LEADNAME = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};

    /**
     * Holds 0 to 11, so uploatPracidMap maps each lead name to its index, e.g. "aVR" to 3.
     */
    private ArrayList<Integer> ecgPracidList = new ArrayList<Integer>() {
        { for (int i = 0; i < LEADNAME.length; i++) add(i); }
    };

    private Map<String, ArrayList<Float>> uploatMap;
    private Map<String, Integer> uploatPracidMap;
    /**
     * Rolling window of filtered lead II samples, capped at SAMPLE_RATE × sampleTime (5000)
     * entries.
     */
    private List<Float> chanListHr = new CopyOnWriteArrayList<>();

    private int BL_type = 3;//基线滤波
    private int EMG_type = 3;//肌电滤波
    private int AC_type = 2;//工频滤波

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private boolean isDatFileSaveSuccess = false;


    private int SAMPLE_RATE = 500, sampleTime = 10;

    private boolean isSaveData = false;

    /**
     * lastData keeps the previous chunk; lastStr keeps a trailing piece shorter than one record so
     * it can be joined with the next chunk's first piece.
     */
    private String lastData;
    private String lastStr;
    private int blSign = 0;
    private int emgSign = 0;
    private float[] ecgFilter;
    /**
     * Samples added to the full heart-rate window since the last heart-rate calculation.
     */
    private int hrCalculateCount = 0;

    private float recordBeforePoint;


    public MulEcgDataReadRunnable(Context context, MulEcgDataListener ecgDataListener) {
        mContext = context;
        mulEcgDataListener = ecgDataListener;
        // Each of the twelve lead names gets its own empty list, so uploatMap.get never returns
        // null in clearMulEcgDataPracsList.
        if (uploatMap == null) {
            uploatMap = new HashMap<>();
            for (int i = 0; i < LEADNAME.length; i++) {
                uploatMap.put(LEADNAME[i], new ArrayList<>());
            }
        }
        if (uploatPracidMap == null) {
            uploatPracidMap = new HashMap<>();
            for (int i = 0; i < LEADNAME.length; i++) {
                uploatPracidMap.put(LEADNAME[i], ecgPracidList.get(i));
            }
        }
        // Settings are read from and written to the private ECG_Setting preferences file.
        sp = context.getSharedPreferences("ECG_Setting", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (!isDestoryThread) {
            // A chunk is taken only while more than three are queued, so the newest three wait
            // until further chunks arrive; the loop keeps spinning while the queue is short.
            if (ecgBlockingQueue.size() > 3) {
                subEcgData(ecgBlockingQueue.poll());
            }
        }
    }

    /**
     * Synchronized on this object, so adding waits while subEcgData is parsing a chunk.
     */
    public synchronized void addEcgData(String ecgData) {
        ecgBlockingQueue.add(ecgData);
    }

    public synchronized void subEcgData(String str) {
        if (str != null) {
            // A whole record is 34 hex characters; a 4-character piece starting with 0B goes to
            // calculateSpoData instead.
            String[] pieces = str.split("FEFE00");
            // A short leading piece is the tail of a record begun in the previous chunk.
            if (pieces[0].length() < 34 && pieces.length > 1) {
                if (pieces[0].length() == 4 && pieces[0].startsWith("0B")) {
                    calculateSpoData(pieces[0]);
                } else {
                    // The record is parsed here only when lastStr and the leading piece together
                    // are 34 characters long, e.g. 20 + 14.
                    if (lastStr != null && lastStr.length() > 0) {
                        if ((lastStr + pieces[0]).length() == 34) {
                            clearUpData(str, lastStr + pieces[0], lastStr);
                        }
                    }
                }
            } else if (pieces[0].length() > 34 && pieces.length > 1) {
                // An overflow piece starts with the rest of a separator cut at the chunk's start;
                // its last 34 characters are the record.
                if (pieces[1].length() == 34) {
                    clearUpData(str, pieces[0].substring(pieces[0].length() - 34), pieces[1]);
                }
            } else if (pieces[0].length() == 34 && pieces.length > 1) {
                // When the leading piece is already a whole record and the next one is too,
                // nothing carried is needed, so lastStr is reset before parsing it.
                if (pieces[1].length() == 34) {
                    lastStr = "";
                    clearUpData(str, pieces[0], pieces[0]);
                }
            }
            // The last piece decides the carry: shorter than 34 it may be the start of a record
            // the next chunk finishes, so it is kept in lastStr; a full record leaves nothing to
            // carry.
            if (pieces[pieces.length - 1].length() < 34) {
                if (pieces[pieces.length - 1].length() == 4 && pieces[pieces.length - 1].contains("0B")) {
                    calculateSpoData(pieces[pieces.length - 1]);
                } else {
                    lastData = str;
                    lastStr = pieces[pieces.length - 1];
                }
            } else {
                lastStr = "";
                lastData = str;
            }
            // Index 0 was handled above, so only pieces after a separator are parsed here,
            // including a trailing 34-character piece.
            for (int i = 1; i <= pieces.length - 1; i++) {
                if (pieces[i].length() == 34) {
                    clearUpData(str, pieces[i], lastData);
                } else if (pieces[i].length() == 4 && pieces[i].contains("0B")) {
                    calculateSpoData(pieces[i]);
                }
            }
            // Samples accumulate across chunks until at least ECG_LENGTH (20) are buffered; one
            // chunk holding several records can push a block past 20.
            if (chanList1.size() >= ECG_LENGTH) {
                // Channel-major order: all samples of channel 1, then channel 2 and so on, e.g. 8
                // × 20 = 160 values for a 20-sample block.
                channels.addAll(chanList1);
                channels.addAll(chanList2);
                channels.addAll(chanList3);
                channels.addAll(chanList4);
                channels.addAll(chanList5);
                channels.addAll(chanList6);
                channels.addAll(chanList7);
                channels.addAll(chanList8);
                // parseEcgFilterData reads the result as twelve leads of size samples each, with
                // lead j starting at index j × size.
                ecgFilter = EcgFormatutils.getECGDataFormat(listToFloatArray(channels), chanList1.size());
                parseEcgFilterData(ecgFilter, chanList1.size());
                // Heart rate is computed only when the lead II window is full at SAMPLE_RATE ×
                // sampleTime (500 × 10) samples. After that, it waits until hrCalculateCount has
                // reached at least SAMPLE_RATE new samples, which takes about 25 blocks of 20.
                if (chanListHr.size() >= SAMPLE_RATE * sampleTime) {
                    if (hrCalculateCount >= SAMPLE_RATE) {
                        int ecgHrCal = EcgHrutils.getEcgHrCal(listToFloatArray(chanListHr), chanListHr.size());
                        mulEcgDataListener.onHeartRateListener(ecgHrCal);
                        // The loop is inclusive, so hrCalculateCount + 1 oldest samples go; e.g.
                        // 500 leaves 5000 − 501 = 4499, and the window must refill to 5000 before
                        // counting resumes.
                        for (int i = 0; i <= hrCalculateCount; i++) {
                            chanListHr.remove(0);
                        }
                        hrCalculateCount = 0;
                    } else {
                        // chanList7.size() is the block's sample count because all eight lists
                        // have the same length; it is read before clearEcgData empties them.
                        hrCalculateCount = hrCalculateCount + chanList7.size();
                    }
                }
                // Clearing only inside this branch lets a partial block carry over to the next
                // chunk.
                clearEcgData();
            }
        }
    }

    private void calculateSpoData(String item) {
        // Reads the two hex digits after the type, e.g. "0B5F" gives 95.
        String hb = item.substring(2, 4);
        int hb_num = Integer.parseInt(hb, 16);
    }

    private synchronized void parseEcgFilterData(float[] ecgFilterArrays, int size) {
        for (int i = 0; i < size; i++) {
            float[] filterChannelData = new float[LEADNAME.length];
            for (int j = 0; j < LEADNAME.length; j++) {
                // Lead j of sample i sits at i + j × size; with size 20, lead II of sample 3 is at
                // 3 + 20 = 23.
                filterChannelData[j] = ecgFilterArrays[i + j * size];
                // Only lead II (index 1) feeds the heart-rate window, and once the window passes
                // SAMPLE_RATE × sampleTime entries the oldest value is dropped.
                if (j == 1) {
                    chanListHr.add(filterChannelData[j]);
                    if (chanListHr.size() > SAMPLE_RATE * sampleTime) {
                        chanListHr.remove(0);
                    }
                }
            }
            mECGDataList.add(filterChannelData);
        }
    }

    /**
     * 清空各导联上传数据集合
     */
    public synchronized void clearMulEcgDataPracsList() {
        // Empties the lists in place, and the map keeps its twelve keys.
        for (int i = 0; i < LEADNAME.length; i++) {
            uploatMap.get(LEADNAME[i]).clear();
        }
    }

    /**
     * record must be 34 characters long: 2 characters of type, then 32 characters holding eight
     * 4-digit hex values. Any other length adds nothing. Each value is scaled by 2.5 and negated,
     * so raw "0010" (16) becomes -40.0. All eight lists grow together, so they stay the same
     * length.
     */
    private synchronized void clearUpData(String str, String record, String str3) {
        String type = record.substring(0, 2);
        String values = record.substring(2);
        if (values.length() == 32) {
            float f1 = parseData(values.substring(0, 4));
            float f2 = parseData(values.substring(4, 8));
            float f3 = parseData(values.substring(8, 12));
            float f4 = parseData(values.substring(12, 16));
            float f5 = parseData(values.substring(16, 20));
            float f6 = parseData(values.substring(20, 24));
            float f7 = parseData(values.substring(24, 28));
            float f8 = parseData(values.substring(28, 32));

            chanList1.add((float) -(f1 * 2.5));
            chanList2.add((float) -(f2 * 2.5));
            chanList3.add((float) -(f3 * 2.5));
            chanList4.add((float) -(f4 * 2.5));
            chanList5.add((float) -(f5 * 2.5));
            chanList6.add((float) -(f6 * 2.5));
            chanList7.add((float) -(f7 * 2.5));
            chanList8.add((float) -(f8 * 2.5));
        }
    }

    public int getBL_type() {
        return BL_type;
    }

    public void setBL_type(int BL_type) {
        this.BL_type = BL_type;
    }

    public int getEMG_type() {
        return EMG_type;
    }

    public void setEMG_type(int EMG_type) {
        this.EMG_type = EMG_type;
    }

    public int getAC_type() {
        return AC_type;
    }

    public void setAC_type(int AC_type) {
        this.AC_type = AC_type;
    }

    public boolean isSaveData() {
        return isSaveData;
    }

    public void setSaveData(boolean saveData) {
        isSaveData = saveData;
    }

    /**
     * true ends run() after the chunk it is on.
     */
    public void setDestoryThread(boolean destoryThread) {
        isDestoryThread = destoryThread;
    }

    /**
     * 清空数据集合
     */
    private synchronized void clearEcgData() {
        chanList1.clear();
        chanList2.clear();
        chanList3.clear();
        chanList4.clear();
        chanList5.clear();
        chanList6.clear();
        chanList7.clear();
        chanList8.clear();
        channels.clear();
        mECGDataList.clear();
    }



    // 16 位有符号数（十六进制）
    private static float parseData(String str) {
        int v = Integer.parseInt(str, 16) & 0xFFFF;
        // Values from 0x8000 up wrap to negatives, e.g. "FFFF" is 65535 and becomes −1, and "8000"
        // becomes −32768.
        return v >= 128 * 256 ? v - 256 * 256 : v;
    }


    private float[] listToFloatArray(List<Float> chanList) {
        float[] result = new float[chanList.size()];
        for (int i = 0; i < chanList.size(); i++) {
            result[i] = chanList.get(i);
        }
        return result;
    }

    /**
     * Lookup by v (0, 1 or 2) and speed, which must match exactly. For v 2 an unlisted speed gives
     * 2, for v 0 or 1 it gives 0, and any other v gives 0.
     */
    private int getMaxSize(int v, float speed) {
        int maxSize = 0;
        switch (v) {
            case 2:
                if (speed == 50) {
                    maxSize = 19;
                } else if (speed == 25) {
                    maxSize = 9;
                } else if (speed == 12.5) {
                    maxSize = 7;
                } else if (speed == 5) {
                    maxSize = 1;
                } else {
                    maxSize = 2;
                }
                break;
            case 1:
                if (speed == 50) {
                    maxSize = 9;
                } else if (speed == 25) {
                    maxSize = 6;
                } else if (speed == 12.5) {
                    maxSize = 4;
                } else if (speed == 5) {
                    maxSize = 1;
                }
                break;
            case 0:
                if (speed == 50) {
                    maxSize = 6;
                } else if (speed == 25) {
                    maxSize = 5;
                } else if (speed == 12.5) {
                    maxSize = 4;
                } else if (speed == 5) {
                    maxSize = 1;
                }
                break;
        }
        return maxSize;
    }

}
