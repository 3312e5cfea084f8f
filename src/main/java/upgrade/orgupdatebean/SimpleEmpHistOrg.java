/*
 * Holds one row of six strings and an int flag as a mutable bean with plain accessors and no
 * validation. The constructor passes each argument to its public setter, so a subclass that
 * overrides a setter has that override run during construction, and nulls are stored as given.
 */
package upgrade.orgupdatebean;

public class SimpleEmpHistOrg {

    private String ehoId;
    private String ehoEmpNo;
    private String ehoDeptNo;
    private String ehoPBNo;
    /**
     * Start and end are raw strings; nothing here parses them or checks their order.
     */
    private String ehoValidFrom;
    private String ehoValidTo;
    /**
     * A plain int, so any value is accepted; nothing in this class keeps it consistent with
     * ehoValidTo.
     */
    private int ehoIsLatest;

    public SimpleEmpHistOrg(String ehoId, String ehoEmpNo, String ehoDeptNo, String ehoPBNo, String ehoValidFrom, String ehoValidTo, int ehoIsLatest) {
        this.setEhoId(ehoId);
        this.setEhoEmpNo(ehoEmpNo);
        this.setEhoDeptNo(ehoDeptNo);
        this.setEhoPBNo(ehoPBNo);
        this.setEhoValidFrom(ehoValidFrom);
        this.setEhoValidTo(ehoValidTo);
        this.setEhoIsLatest(ehoIsLatest);
    }

    public String getEhoId() {
        return ehoId;
    }

    public void setEhoId(String ehoId) {
        this.ehoId = ehoId;
    }

    public String getEhoEmpNo() {
        return ehoEmpNo;
    }

    public void setEhoEmpNo(String ehoEmpNo) {
        this.ehoEmpNo = ehoEmpNo;
    }

    public String getEhoDeptNo() {
        return ehoDeptNo;
    }

    public void setEhoDeptNo(String ehoDeptNo) {
        this.ehoDeptNo = ehoDeptNo;
    }

    public String getEhoPBNo() {
        return ehoPBNo;
    }

    public void setEhoPBNo(String ehoPBNo) {
        this.ehoPBNo = ehoPBNo;
    }

    public int getEhoIsLatest() {
        return ehoIsLatest;
    }

    public void setEhoIsLatest(int ehoIsLatest) {
        this.ehoIsLatest = ehoIsLatest;
    }

    public String getEhoValidFrom() {
        return ehoValidFrom;
    }

    public void setEhoValidFrom(String ehoValidFrom) {
        this.ehoValidFrom = ehoValidFrom;
    }

    public String getEhoValidTo() {
        return ehoValidTo;
    }

    public void setEhoValidTo(String ehoValidTo) {
        this.ehoValidTo = ehoValidTo;
    }

}
