/*
 * Holds seven values for one row as a mutable bean with no checks: every field is a String except
 * the int status, and each has a plain getter and setter. The constructor fills all seven by
 * calling the public setters in declaration order, so nothing is derived and nulls are stored as
 * given.
 */
package upgrade.orgupdatebean;

public class SimpleDeptHist {

    private String dhiId;
    private String dhiDeptNo;
    private String dhiDeptName;
    /**
     * A primitive int, so it is never null; a caller with no status must still pass a number, and
     * a stored 0 looks the same as a real 0.
     */
    private int dhiDeptStatus;
    private String dhiDeptSupId;
    /**
     * Both bounds stay raw strings: nothing here parses them or checks that the start comes before
     * the end.
     */
    private String dhiValidFrom;
    private String dhiValidTo;

    /**
     * The class and its setters are not final, so a subclass that overrides a setter has that
     * override run here, before the subclass's own fields are set.
     */
    public SimpleDeptHist(String dhiId, String dhiDeptNo, String dhiDeptName, int dhiDeptStatus, String dhiDeptSupId, String dhiValidFrom, String dhiValidTo) {
        this.setDhiId(dhiId);
        this.setDhiDeptNo(dhiDeptNo);
        this.setDhiDeptName(dhiDeptName);
        this.setDhiDeptStatus(dhiDeptStatus);
        this.setDhiDeptSupId(dhiDeptSupId);
        this.setDhiValidFrom(dhiValidFrom);
        this.setDhiValidTo(dhiValidTo);
    }

    public String getDhiId() {
        return dhiId;
    }

    public void setDhiId(String dhiId) {
        this.dhiId = dhiId;
    }

    public String getDhiDeptNo() {
        return dhiDeptNo;
    }

    public void setDhiDeptNo(String dhiDeptNo) {
        this.dhiDeptNo = dhiDeptNo;
    }

    public String getDhiDeptName() {
        return dhiDeptName;
    }

    public void setDhiDeptName(String dhiDeptName) {
        this.dhiDeptName = dhiDeptName;
    }

    public int getDhiDeptStatus() {
        return dhiDeptStatus;
    }

    public void setDhiDeptStatus(int dhiDeptStatus) {
        this.dhiDeptStatus = dhiDeptStatus;
    }

    public String getDhiDeptSupId() {
        return dhiDeptSupId;
    }

    public void setDhiDeptSupId(String dhiDeptSupId) {
        this.dhiDeptSupId = dhiDeptSupId;
    }

    public String getDhiValidFrom() {
        return dhiValidFrom;
    }

    public void setDhiValidFrom(String dhiValidFrom) {
        this.dhiValidFrom = dhiValidFrom;
    }

    public String getDhiValidTo() {
        return dhiValidTo;
    }

    public void setDhiValidTo(String dhiValidTo) {
        this.dhiValidTo = dhiValidTo;
    }

}
