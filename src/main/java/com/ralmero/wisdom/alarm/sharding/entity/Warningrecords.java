package com.ralmero.wisdom.alarm.sharding.entity;

import java.util.Date;

/**
 * Plain record with no mapping annotations. Its equals, hashCode and toString are written out by
 * hand and cover all thirteen fields, so adding a field means updating all three, or equality
 * silently ignores it.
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
     * Two records are equal only when every field matches, including id and handle. Two rows for
     * the same fault with different ids never compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Warningrecords)) return false;
        Warningrecords other = (Warningrecords)o;
        // Asking the other object keeps equality symmetric. A subclass that overrides canEqual to
        // reject plain Warningrecords is then rejected from both sides.
        if (!other.canEqual(this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        // Null-safe comparison: two null ids count as equal, while null against a non-null value
        // does not.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$windpowerstationid = this.getWindpowerstationid();
        Object other$windpowerstationid = other.getWindpowerstationid();
        if (this$windpowerstationid == null ? other$windpowerstationid != null : !this$windpowerstationid.equals(other$windpowerstationid))
            return false;
        Object this$windturbineid = this.getWindturbineid();
        Object other$windturbineid = other.getWindturbineid();
        if (this$windturbineid == null ? other$windturbineid != null : !this$windturbineid.equals(other$windturbineid))
            return false;
        Object this$warningid = this.getWarningid();
        Object other$warningid = other.getWarningid();
        if (this$warningid == null ? other$warningid != null : !this$warningid.equals(other$warningid)) return false;
        Object this$warningtime = this.getWarningtime();
        Object other$warningtime = other.getWarningtime();
        // Date.equals compares the millisecond instant, so two times in the same second but
        // different milliseconds are unequal.
        if (this$warningtime == null ? other$warningtime != null : !this$warningtime.equals(other$warningtime))
            return false;
        Object this$isconfirm = this.getIsconfirm();
        Object other$isconfirm = other.getIsconfirm();
        if (this$isconfirm == null ? other$isconfirm != null : !this$isconfirm.equals(other$isconfirm)) return false;
        Object this$ishandle = this.getIshandle();
        Object other$ishandle = other.getIshandle();
        if (this$ishandle == null ? other$ishandle != null : !this$ishandle.equals(other$ishandle)) return false;
        Object this$handle = this.getHandle();
        Object other$handle = other.getHandle();
        if (this$handle == null ? other$handle != null : !this$handle.equals(other$handle)) return false;
        Object this$shutdowneventid = this.getShutdowneventid();
        Object other$shutdowneventid = other.getShutdowneventid();
        if (this$shutdowneventid == null ? other$shutdowneventid != null : !this$shutdowneventid.equals(other$shutdowneventid))
            return false;
        Object this$levelid = this.getLevelid();
        Object other$levelid = other.getLevelid();
        if (this$levelid == null ? other$levelid != null : !this$levelid.equals(other$levelid)) return false;
        Object this$wtaiid = this.getWtaiid();
        Object other$wtaiid = other.getWtaiid();
        if (this$wtaiid == null ? other$wtaiid != null : !this$wtaiid.equals(other$wtaiid)) return false;
        Object this$durationhour = this.getDurationhour();
        Object other$durationhour = other.getDurationhour();
        if (this$durationhour == null ? other$durationhour != null : !this$durationhour.equals(other$durationhour))
            return false;
        Object this$isfilter = this.getIsfilter();
        Object other$isfilter = other.getIsfilter();
        if (this$isfilter == null ? other$isfilter != null : !this$isfilter.equals(other$isfilter)) return false;
        return true;
    }

    /**
     * Subclasses that add state should override this so they never compare equal to a base
     * instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Warningrecords;
    }

    /**
     * Hashes exactly the fields equals compares, keeping equal objects on equal hashes. All fields
     * are mutable, so changing one after the object is placed in a HashSet or used as a HashMap
     * key makes it unfindable there.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // A null field contributes 43 instead of calling hashCode. With every field null: 1*59+43
        // = 102, then 102*59+43 = 6061, and so on. Overflow wraps silently, which is harmless for
        // a hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $windpowerstationid = this.getWindpowerstationid();
        result = result * PRIME + ($windpowerstationid == null ? 43 : $windpowerstationid.hashCode());
        Object $windturbineid = this.getWindturbineid();
        result = result * PRIME + ($windturbineid == null ? 43 : $windturbineid.hashCode());
        Object $warningid = this.getWarningid();
        result = result * PRIME + ($warningid == null ? 43 : $warningid.hashCode());
        Object $warningtime = this.getWarningtime();
        // Date.hashCode is derived from the millisecond value, matching the instant-based equals
        // above.
        result = result * PRIME + ($warningtime == null ? 43 : $warningtime.hashCode());
        Object $isconfirm = this.getIsconfirm();
        result = result * PRIME + ($isconfirm == null ? 43 : $isconfirm.hashCode());
        Object $ishandle = this.getIshandle();
        result = result * PRIME + ($ishandle == null ? 43 : $ishandle.hashCode());
        Object $handle = this.getHandle();
        result = result * PRIME + ($handle == null ? 43 : $handle.hashCode());
        Object $shutdowneventid = this.getShutdowneventid();
        result = result * PRIME + ($shutdowneventid == null ? 43 : $shutdowneventid.hashCode());
        Object $levelid = this.getLevelid();
        result = result * PRIME + ($levelid == null ? 43 : $levelid.hashCode());
        Object $wtaiid = this.getWtaiid();
        result = result * PRIME + ($wtaiid == null ? 43 : $wtaiid.hashCode());
        Object $durationhour = this.getDurationhour();
        result = result * PRIME + ($durationhour == null ? 43 : $durationhour.hashCode());
        Object $isfilter = this.getIsfilter();
        result = result * PRIME + ($isfilter == null ? 43 : $isfilter.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and warningtime uses Date.toString, which formats in the
        // JVM default time zone. Do not parse this output back into a record.
        return "Warningrecords(id=" + this.getId() + ", windpowerstationid=" + this.getWindpowerstationid() + ", windturbineid=" + this.getWindturbineid() + ", warningid=" + this.getWarningid() + ", warningtime=" + this.getWarningtime() + ", isconfirm=" + this.getIsconfirm() + ", ishandle=" + this.getIshandle() + ", handle=" + this.getHandle() + ", shutdowneventid=" + this.getShutdowneventid() + ", levelid=" + this.getLevelid() + ", wtaiid=" + this.getWtaiid() + ", durationhour=" + this.getDurationhour() + ", isfilter=" + this.getIsfilter() + ")";
    }
}
