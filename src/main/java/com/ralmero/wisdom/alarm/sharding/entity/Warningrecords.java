/*
 * Holds one fault record in plain fields with hand-written accessors; it carries no mapping
 * annotations, so any column binding is defined outside this class. Every field is a reference
 * type and may be null, and the flag-like values are kept as String rather than boolean. equals,
 * canEqual and hashCode walk the same thirteen fields in declaration order and treat two nulls as
 * matching, so two records are equal only when every field matches. toString lists the same fields
 * in the same order.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import java.util.Date;

/**
 * No constructor is declared, so only the implicit no-argument one exists and each field starts as
 * null until a setter runs. All fields are mutable and all feed hashCode, so changing any of them
 * after the object is placed in a HashSet or used as a HashMap key leaves it filed under its old
 * hash, and lookups stop finding it.
 */
public class Warningrecords {
    /**
     * 故障记录编号
     */
    private Long id;
    /**
     * 风电场编号
     */
    private String windpowerstationid;
    /**
     * 风电机组
     */
    private String windturbineid;
    /**
     * 故障
     */
    private String warningid;
    /**
     * 故障发生时间
     */
    private Date warningtime;
    /**
     * 是否确认
     */
    private String isconfirm;
    /**
     * 是否处理
     */
    private String ishandle;
    /**
     * 处理信息
     */
    private String handle;
    /**
     * 相关停机事件编号
     */
    private String shutdowneventid;
    /**
     * 故障等级
     */
    private String levelid;
    /**
     * 风电机组在网表编号
     */
    private String wtaiid;
    /**
     * 故障时长
     */
    private String durationhour;
    /**
     * 是否过滤
     */
    private String isfilter;

    public Long getId() {
        return id;
    }

    public String getWindpowerstationid() {
        return windpowerstationid;
    }

    public String getWindturbineid() {
        return windturbineid;
    }

    public String getWarningid() {
        return warningid;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that calls setTime on the result
     * changes this record, its equality and its hash.
     */
    public Date getWarningtime() {
        return warningtime;
    }

    public String getIsconfirm() {
        return isconfirm;
    }

    public String getIshandle() {
        return ishandle;
    }

    public String getHandle() {
        return handle;
    }

    public String getShutdowneventid() {
        return shutdowneventid;
    }

    public String getLevelid() {
        return levelid;
    }

    public String getWtaiid() {
        return wtaiid;
    }

    public String getDurationhour() {
        return durationhour;
    }

    public String getIsfilter() {
        return isfilter;
    }

    /**
     * Setters store the argument as given with no checks; null is accepted and makes that field
     * compare and hash as null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setWindpowerstationid(String windpowerstationid) {
        this.windpowerstationid = windpowerstationid;
    }

    public void setWindturbineid(String windturbineid) {
        this.windturbineid = windturbineid;
    }

    public void setWarningid(String warningid) {
        this.warningid = warningid;
    }

    /**
     * Keeps a reference to the caller's Date, so later changes the caller makes to that same Date
     * object show through this record.
     */
    public void setWarningtime(Date warningtime) {
        this.warningtime = warningtime;
    }

    public void setIsconfirm(String isconfirm) {
        this.isconfirm = isconfirm;
    }

    public void setIshandle(String ishandle) {
        this.ishandle = ishandle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setShutdowneventid(String shutdowneventid) {
        this.shutdowneventid = shutdowneventid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public void setWtaiid(String wtaiid) {
        this.wtaiid = wtaiid;
    }

    public void setDurationhour(String durationhour) {
        this.durationhour = durationhour;
    }

    public void setIsfilter(String isfilter) {
        this.isfilter = isfilter;
    }

    /**
     * Compares field by field through the getters and returns false at the first mismatch, so a
     * subclass that overrides a getter changes what is compared here.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false rather than throwing a
        // NullPointerException.
        if (!(o instanceof Warningrecords)) return false;
        Warningrecords other = (Warningrecords)o;
        // Asks the other object whether it accepts this one as an equal; a subclass that overrides
        // canEqual to demand its own type keeps a.equals(b) and b.equals(a) in agreement instead
        // of only one side being true.
        if (!other.canEqual(this)) return false;
        Object thisId = this.getId();
        Object otherId = other.getId();
        // Null-safe test: two nulls match, a null and a non-null do not, and otherwise Long.equals
        // decides, so two separate Long objects both holding 5 count as equal.
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) return false;
        Object thisWindpowerstationid = this.getWindpowerstationid();
        Object otherWindpowerstationid = other.getWindpowerstationid();
        if (thisWindpowerstationid == null ? otherWindpowerstationid != null : !thisWindpowerstationid.equals(otherWindpowerstationid))
            return false;
        Object thisWindturbineid = this.getWindturbineid();
        Object otherWindturbineid = other.getWindturbineid();
        if (thisWindturbineid == null ? otherWindturbineid != null : !thisWindturbineid.equals(otherWindturbineid))
            return false;
        Object thisWarningid = this.getWarningid();
        Object otherWarningid = other.getWarningid();
        if (thisWarningid == null ? otherWarningid != null : !thisWarningid.equals(otherWarningid)) return false;
        // Date.equals compares the millisecond value, so two separately created Date objects for
        // the same instant are equal.
        Object thisWarningtime = this.getWarningtime();
        Object otherWarningtime = other.getWarningtime();
        if (thisWarningtime == null ? otherWarningtime != null : !thisWarningtime.equals(otherWarningtime))
            return false;
        Object thisIsconfirm = this.getIsconfirm();
        Object otherIsconfirm = other.getIsconfirm();
        if (thisIsconfirm == null ? otherIsconfirm != null : !thisIsconfirm.equals(otherIsconfirm)) return false;
        Object thisIshandle = this.getIshandle();
        Object otherIshandle = other.getIshandle();
        if (thisIshandle == null ? otherIshandle != null : !thisIshandle.equals(otherIshandle)) return false;
        Object thisHandle = this.getHandle();
        Object otherHandle = other.getHandle();
        if (thisHandle == null ? otherHandle != null : !thisHandle.equals(otherHandle)) return false;
        Object thisShutdowneventid = this.getShutdowneventid();
        Object otherShutdowneventid = other.getShutdowneventid();
        if (thisShutdowneventid == null ? otherShutdowneventid != null : !thisShutdowneventid.equals(otherShutdowneventid))
            return false;
        Object thisLevelid = this.getLevelid();
        Object otherLevelid = other.getLevelid();
        if (thisLevelid == null ? otherLevelid != null : !thisLevelid.equals(otherLevelid)) return false;
        Object thisWtaiid = this.getWtaiid();
        Object otherWtaiid = other.getWtaiid();
        if (thisWtaiid == null ? otherWtaiid != null : !thisWtaiid.equals(otherWtaiid)) return false;
        // durationhour is compared as text, not as a number, so "1" and "1.0" count as different
        // durations.
        Object thisDurationhour = this.getDurationhour();
        Object otherDurationhour = other.getDurationhour();
        if (thisDurationhour == null ? otherDurationhour != null : !thisDurationhour.equals(otherDurationhour))
            return false;
        Object thisIsfilter = this.getIsfilter();
        Object otherIsfilter = other.getIsfilter();
        if (thisIsfilter == null ? otherIsfilter != null : !thisIsfilter.equals(otherIsfilter)) return false;
        return true;
    }

    /**
     * Returns true for any Warningrecords or subclass instance; equals calls it on the other
     * object so either side can refuse the comparison.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Warningrecords;
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields in the same order as equals, so records that are equal
        // always produce the same hash.
        int PRIME = 59;
        int result = 1;
        Object id = this.getId();
        // Null contributes 43: with every field null, the result after id is 1*59+43 = 102, after
        // windpowerstationid 102*59+43 = 6061, and the pattern repeats for each remaining field.
        result = result * PRIME + (id == null ? 43 : id.hashCode());
        Object windpowerstationid = this.getWindpowerstationid();
        result = result * PRIME + (windpowerstationid == null ? 43 : windpowerstationid.hashCode());
        Object windturbineid = this.getWindturbineid();
        result = result * PRIME + (windturbineid == null ? 43 : windturbineid.hashCode());
        Object warningid = this.getWarningid();
        result = result * PRIME + (warningid == null ? 43 : warningid.hashCode());
        Object warningtime = this.getWarningtime();
        result = result * PRIME + (warningtime == null ? 43 : warningtime.hashCode());
        Object isconfirm = this.getIsconfirm();
        result = result * PRIME + (isconfirm == null ? 43 : isconfirm.hashCode());
        Object ishandle = this.getIshandle();
        result = result * PRIME + (ishandle == null ? 43 : ishandle.hashCode());
        Object handle = this.getHandle();
        result = result * PRIME + (handle == null ? 43 : handle.hashCode());
        Object shutdowneventid = this.getShutdowneventid();
        result = result * PRIME + (shutdowneventid == null ? 43 : shutdowneventid.hashCode());
        Object levelid = this.getLevelid();
        result = result * PRIME + (levelid == null ? 43 : levelid.hashCode());
        Object wtaiid = this.getWtaiid();
        result = result * PRIME + (wtaiid == null ? 43 : wtaiid.hashCode());
        Object durationhour = this.getDurationhour();
        result = result * PRIME + (durationhour == null ? 43 : durationhour.hashCode());
        Object isfilter = this.getIsfilter();
        result = result * PRIME + (isfilter == null ? 43 : isfilter.hashCode());
        // The int arithmetic wraps silently on overflow, so the result can be negative; only its
        // agreement with equals matters.
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and warningtime is rendered by Date.toString, so its
        // text depends on the JVM's default time zone.
        return "Warningrecords(id=" + this.getId() + ", windpowerstationid=" + this.getWindpowerstationid() + ", windturbineid=" + this.getWindturbineid() + ", warningid=" + this.getWarningid() + ", warningtime=" + this.getWarningtime() + ", isconfirm=" + this.getIsconfirm() + ", ishandle=" + this.getIshandle() + ", handle=" + this.getHandle() + ", shutdowneventid=" + this.getShutdowneventid() + ", levelid=" + this.getLevelid() + ", wtaiid=" + this.getWtaiid() + ", durationhour=" + this.getDurationhour() + ", isfilter=" + this.getIsfilter() + ")";
    }
}
