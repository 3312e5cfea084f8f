/*
 * Rebuilds the organization data in the database as a department tree with position bases (PB) and
 * positions, working from each employee's old branch, department, BU and group fields. processData
 * runs the steps in a fixed order. It loads head rows, employees and job titles into memory,
 * builds a root department from the client row, and reattaches existing departments beneath it. It
 * then grows new nodes level by level from employee data and seats the remaining employees. Apart
 * from the title inserts and the department reparenting update, the steps only append to the
 * shared lists and change SimpleEmp objects; saveData writes everything in one transaction, and an
 * after-update SQL script from the unpacked directory runs last.
 */
package upgrade;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import upgrade.orgupdatebean.SimpleDept;
import upgrade.orgupdatebean.SimpleDeptHist;
import upgrade.orgupdatebean.SimpleEmp;
import upgrade.orgupdatebean.SimpleEmpHistOrg;
import upgrade.orgupdatebean.SimpleOrgHeads;
import upgrade.orgupdatebean.SimplePB;
import upgrade.orgupdatebean.SimplePos;

public class OrgUpdate {
	/**
	 * db supplies connections for the loaders and processExistDept; tools is used only to run the
	 * after-update script file.
	 */
	private DatabaseTools db = null;
	private LoggerManager logger;
	private String unzipFilePath;
	private DatabaseTools tools;
	/**
	 * Id of the root department: the parent of every reparented department and of each branch
	 * node, and the key for the root head position.
	 */
	private static String ROOT_ID = "rootid";
	/**
	 * This employee is seated in the root head position by generateRootDept, and generateDeptList
	 * skips it.
	 */
	private static final String GM_EMP_ID = "855e2ab3-1a63-417a-a296-a0add3085500";
	/**
	 * Written as the create date both for reparented departments and for departments inserted by
	 * saveData.
	 */
	private static String INIT_DATE = "2009-01-01";
	/**
	 * generateTitleMap inserts rows for these three default titles, so titleMap has an id for each
	 * of them when PBs are built.
	 */
	private static String DEFAULT_GM_TITLE_NAME = "总经理";
	private static String DEFAULT_RESP_TITLE_NAME = "经理";
	private static String DEFAULT_TITLE_NAME = "职员";
	/**
	 * In-memory model built up by the generate and process steps and flushed by saveData; lookups
	 * below scan these lists in insertion order.
	 */
	private List<SimpleDept> deptList = new ArrayList<SimpleDept>();
	private List<SimplePB> pbList = new ArrayList<SimplePB>();
	private List<SimplePos> posList = new ArrayList<SimplePos>();
	private List<SimpleOrgHeads> headsList = new ArrayList<SimpleOrgHeads>();
	private List<SimpleEmp> empList = new ArrayList<SimpleEmp>();
	private Map<String, String> titleMap = new HashMap<String, String>();
	private List<SimpleDeptHist> dhiList = new ArrayList<SimpleDeptHist>();
	private List<SimpleEmpHistOrg> ehoList = new ArrayList<SimpleEmpHistOrg>();
	/**
	 * Valid-from date for every depthist, positionbasehist and emphistorg row made in this run.
	 */
	private String validFrom = "2007-01-01";
	/**
	 * Number of employees seated in a position during this run (heads and normal employees, not
	 * the root employee); printed by main.
	 */
	private int count = 0;
	
	public OrgUpdate(){
		
	}
	
	public OrgUpdate(LoggerManager logger, String unzipFilePath){
		this.db=new DatabaseTools(logger);
		this.logger = logger;
		this.unzipFilePath = unzipFilePath;
		this.tools = new DatabaseTools(logger);
	}
	
	/**
	 * The order is required: createDeptRespPbPos reads headsList, empList and titleMap, so those
	 * must be loaded first, and the root head position must exist before other head PBs chain to
	 * it. A RuntimeException from saveData ends the run here with a failure log, and the
	 * after-update script is then not run.
	 */
	public void processData(){
		try {
			logger.info("开始组织结构数据升级！");
			// 6.0  准备组织结构数据升级
			// 取得原有的组织结构信息，同时建立titleMap表，保存jobtitle与id的对照关系
			getExistOrgHeads(); 
			generateAllEmpList();
			generateTitleMap();
			// 6.1	开始进行部门数据升级
			//　１）	通过client表建department的根节点，建负责人pb和pos；
			generateRootDept(); 
			logger.info("6.1  通过client建department的根节点，建负责人pb和pos；");
			// ２）	将原有的部门节点作为子节点挂接到根部门下；
			processExistDept();
			logger.info("6.2  原有部门处理；");
			//　３）	根据员工原有的组织结构信息，创建组织结构树数据；
			generateDeptList(1);
			generateDeptList(2);
			generateDeptList(3);
			logger.info("6.3  根据员工原有的组织结构信息，创建组织结构树数据；");
			//　４）	给普通员工（非组织结构负责人）创建position base和position，并使position和员工关联；
			//　为仍然没有Position base和Position的员工创建新的PB和Position
			generatePbPosForEmp();
			logger.info("6.4  给普通员工（非组织结构负责人）创建position base和position，并使position和员工关联；");
			//　５）	执行数据库保存操作；
			saveData();
			// Reached only when saveData committed without throwing.
			exeSqlAfterUpdate();
			logger.info("6.5  执行数据库保存操作；");
			logger.info("组织结构数据升级结束！");
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("组织结构数据升级失败！");
		}
	}
	
	/**
	 * 生成根节点Department节点
	 */
	private void generateRootDept(){
		String clientSql = "select client_short_name from client";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = this.getConnection();
			pstmt = conn.prepareStatement(clientSql);
			rs = pstmt.executeQuery();
			// 建根部门节点
			SimpleDept rootDept = new SimpleDept(ROOT_ID, null, null, 0, 1);
			// With several client rows the last name read wins; with none, the root name stays
			// null.
			while(rs.next()){
				rootDept.setDeptName(rs.getString(1));
			}
			deptList.add(rootDept);
			// 建根部门HIST节点
			SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), rootDept.getId(),
					rootDept.getDeptName(), 1, null, validFrom, null);
			dhiList.add(deptHist);
			
			// 建根负责人PB和POS
			// The root PB is in charge (1) and has no superior PB. Every later head PB chains up
			// to it through getRespPos(ROOT_ID).
			SimplePB pb = new SimplePB(this.getUUID(), DEFAULT_GM_TITLE_NAME, rootDept.getId(), 1, null, titleMap.get(DEFAULT_GM_TITLE_NAME));
			pbList.add(pb);
			// 建立总经理的Position和EmpHistOrg
			SimpleEmp emp = this.getEmpById(GM_EMP_ID);
			emp.setDeptNo(rootDept.getId());
			emp.setEmpPbNo(pb.getId());
			SimplePos pos = new SimplePos(getUUID(), pb.getId(), null,GM_EMP_ID);	// 建立Position
			posList.add(pos);
			
			SimpleEmpHistOrg eho = new SimpleEmpHistOrg(getUUID(), emp.getId(), emp.getDeptNo(),
					emp.getEmpPbNo(), validFrom, null, 1);
			ehoList.add(eho);
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}finally{
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pstmt = null;
			release(conn);
		}
	}
	
	/**
	 * 对原有部门数据的处理（parentid为根节点，cate为2），
	 * 并为部门建立负责人PB和Position；原有部门标记为已保存，不再插入
	 */
	private void processExistDept(){
		//原有部门父节点设为根节点、类别设为2
		String updateDeptSql = "update department set department_parent_id='"+ROOT_ID+"', department_cate=2,department_create_date='"+INIT_DATE+"'";
		// 从department表中取得的id、parent关系
		String selectDeptHeadSql = "select department_no, orgheads_emp_no, jobtitle_name, department_name, " +
								   "department_parent_id, department_cate, department_status from department dept " +
				"left join orgheads heads on dept.department_no=heads.orgheads_org_no " +
				"left join employee emp on emp.emp_no=heads.orgheads_emp_no " +
				"left join jobtitle title on title.jobtitle_no=emp.emp_job_title";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = db.getConnection();
			pstmt = conn.prepareStatement(updateDeptSql);
			pstmt.executeUpdate();
			
			// 为每个原有部门建负责人PB和POS，上级POS为所属部门负责人的POS
			SimplePos rootPos = getRespPos(ROOT_ID);
			pstmt = conn.prepareStatement(selectDeptHeadSql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				String deptId =  rs.getString(1);
				// The orgheads join gives a row for each head row of a department; take it once.
				if(getDeptById(deptId)!=null) continue;
				String empNo = rs.getString(2);
				String responsibleName = rs.getString(3);
				String deptName = rs.getString(4);
				String deptParentId = rs.getString(5);
				int deptCate = rs.getInt(6);
				int deptStatus = rs.getInt(7);
				SimpleDept dept = new SimpleDept(deptId, deptName, deptParentId, deptCate, deptStatus);
				
				// Marked saved because the row already exists: saveData skips the department
				// insert but still writes its PB, position and hist rows.
				dept.setSaved(true);
				
				// 建部门HIST
				SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), dept.getId(), dept.getDeptName(), deptStatus, deptParentId, validFrom, null);
				deptList.add(dept);
				dhiList.add(deptHist);	
				
				System.out.println("exist:");
				// The department's own number is the key into headsList, so its old head (if
				// active and unseated) is placed in the new head position.
				createDeptRespPbPos(deptId, dept, deptParentId);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}finally{
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pstmt = null;
			release(conn);
		}
	}
	
	/**
	 * 根据员工原有的组织结构信息，创建组织结构树数据；
	 * 按BRANCH、部门、BU、GROUP逐级查找或新建部门节点，并为新节点建负责人PB和Position。
	 * level 1：处理没有BU和GROUP的员工
	 * level 2：处理没有GROUP的员工
	 * level 3：处理有GROUP的员工
	 * 总经理和已有Position的员工跳过
	 */
	private void generateDeptList(int level){
		// Each employee starts at the root node and walks down branch, department, BU and group,
		// with currentNode tracking the deepest node reached.
		for(int i = 0; empList!=null&&i<empList.size(); i++){
			SimpleDept currentNode = this.getDeptById(ROOT_ID);
			SimpleEmp emp = empList.get(i);
			// Employees already holding a position (the root employee, or heads seated by nodes
			// created earlier) contribute no nodes.
			if(emp.getId().equals(GM_EMP_ID)||this.checkEmpInPosList(emp.getId())!=null){	// 如果总经理或已转的员工，暂不处理
				continue;
			}else{
				// level 1：只处理没有BU和GROUP的员工
				if(level!=1||(emp.getBuNo()==null&&emp.getGroupNo()==null)){
					
				}else{
					continue;
				}
				
				// level 2：只处理没有GROUP的员工
				if(level!=2||(emp.getGroupNo()==null)){
					
				}else{
					continue;
				}
				
				// level 3：只处理有GROUP的员工
				if(level!=3||(emp.getGroupNo()!=null)){
					
				}else{
					continue;
				}
				
				// 建立BRANCH
				if(emp.getBranchNo()!=null){
					// 找到已经建好的中，是否已存在此BRANCH
					SimpleDept dept = this.getDeptByName(emp.getBranchName(), ROOT_ID);
					if(dept!=null){
						currentNode = dept;
					}else{
						// 建部门Department节点
						SimpleDept newDept = new SimpleDept(getUUID(), emp.getBranchName(),
								currentNode.getId(), 1, emp.getBranchStatus());
						// 建负责人PB和POS
						this.createDeptRespPbPos(emp.getBranchNo(), newDept, currentNode.getId());
						currentNode = newDept;
						deptList.add(newDept);
						// 建部门HIST
						SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), newDept.getId(), newDept.getDeptName(),
								newDept.getStatus(), newDept.getDeptParentId(), validFrom, null);
						dhiList.add(deptHist);	
					}
				}
				
				// 建立部门
				if(emp.getDeptNo()!=null){
					// 找到已经建好的中，是否已存在此部门
					SimpleDept dept = this.getDeptByName(emp.getDeptName(), currentNode.getId());
					if(dept!=null){
						currentNode = dept;
					}else{
						// 建部门Department节点
						SimpleDept newDept = new SimpleDept(getUUID(), emp.getDeptName(),
								currentNode.getId(), 2, emp.getDeptStatus());
						// 建负责人PB和POS
						this.createDeptRespPbPos(emp.getDeptNo(), newDept, currentNode.getId());
						currentNode = newDept;
						deptList.add(newDept);
						// 建部门HIST
						SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), newDept.getId(), newDept.getDeptName(),
								newDept.getStatus(), newDept.getDeptParentId(), validFrom, null);
						dhiList.add(deptHist);	
					}
					
					// 创建BU
					if(emp.getBuNo()!=null){
						// 找到已经建好的中，是否已存在此BU
						SimpleDept buDept = this.getDeptByName(emp.getBuName(), currentNode.getId());
						if(buDept!=null){
							currentNode = buDept;
						}else{
							// 建部门Department节点
							SimpleDept newDept = new SimpleDept(getUUID(), emp.getBuName(),
									currentNode.getId(), 2, emp.getBuStatus());
							// 建负责人PB和POS
							this.createDeptRespPbPos(emp.getBuNo(), newDept, currentNode.getId());
							currentNode = newDept;
							deptList.add(newDept);
							// 建部门HIST
							SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), newDept.getId(), newDept.getDeptName(),
									newDept.getStatus(), newDept.getDeptParentId(), validFrom, null);
							dhiList.add(deptHist);
						}
						// 创建GROUP
						if(emp.getGroupNo()!=null){
							// 找到已经建好的中，是否已存在此GROUP
							SimpleDept groupDept = this.getDeptByName(emp.getGroupName(), currentNode.getId());
							if(groupDept!=null){
								currentNode = groupDept;
							}else{
								// 建部门Department节点
								SimpleDept newDept = new SimpleDept(getUUID(), emp.getGroupName(),
										currentNode.getId(), 2, emp.getGroupStatus());
								// 建负责人PB和POS
								this.createDeptRespPbPos(emp.getGroupNo(), newDept, currentNode.getId());
								currentNode = newDept;
								deptList.add(newDept);
								// 建部门HIST
								SimpleDeptHist deptHist = new SimpleDeptHist(getUUID(), newDept.getId(), newDept.getDeptName(),
										newDept.getStatus(), newDept.getDeptParentId(), validFrom, null);
								dhiList.add(deptHist);
							}
						}
					}
					// The employee's deptNo now points at the deepest node, which
					// generatePbPosForEmp uses. Employees with no old department keep a null
					// deptNo and so get no position there.
					emp.setDeptNo(currentNode.getId());	// 将当前部门节点id赋予当前emp以便于普通emp的PB和Position建立关系
				}
			}
		}
	}
	
	/**
	 * 给没有组织关系的员工补Position relative
	 * 首先 如果部门已存在同名PB则使用该PB，如果没有则为员工新增一条PB记录
	 * 然后员工重新放入POS
	 */
	private void generatePbPosForEmp(){
		for(int i = 0; i < empList.size(); i++){
			SimpleEmp emp = empList.get(i);
			// if the employee has no position yet
			if(emp.getDeptNo()!=null&&(this.checkEmpInPosList(emp.getId())==null)){
				// 看该emp的TITLE_NO是否为空，如果为空，则PB名字为 职员
				String pbName = emp.getTitleName()!=null?emp.getTitleName() : DEFAULT_TITLE_NAME;
				// Employees with the same title in the same node share one PB but each gets its
				// own Position; if the title equals the head PB's name, the head PB itself is
				// matched.
				SimplePB pb = this.getDeptPBByName(emp.getDeptNo(), pbName);
				// The node's head position: a new PB has the head PB as its superior, and the new
				// position has the head position as its parent.
				SimplePos respPos = getRespPos(emp.getDeptNo());
				if(pb==null){	// 如果不存在此PB，则新建
					// pb_in_charge = 0, pb_sup_id = 负责人 pos 的 pb_id
					pb = new SimplePB(getUUID(), pbName, emp.getDeptNo(), 0, respPos.getPbId(),
							titleMap.get(pbName));
					pbList.add(pb);
				}
					
				// 将员工放入Position
				emp.setEmpPbNo(pb.getId());	// 将当前PB节点id赋予当前emp以便于EMP脚本更新
				SimplePos pos = new SimplePos(getUUID(), pb.getId(), respPos.getId(), null);
				
				// Only status-1 employees get a position and a hist row; others still receive the
				// PB number, which saveData writes to employee.
				if(emp.getEmpStatus()==1){
					if(this.checkEmpInPosList(emp.getId())==null){
						logger.info("普通员工设置："+emp.getEmpName()+","+this.getDeptById(emp.getDeptNo()).getDeptName()+","+pb.getPbName());
						pos.setEmpNo(emp.getId());
						// 建部门emphistorg
						SimpleEmpHistOrg eho = new SimpleEmpHistOrg(getUUID(), emp.getId(), emp.getDeptNo(),
								emp.getEmpPbNo(), validFrom, null, 1);
						ehoList.add(eho);
						this.count ++;
					}
					posList.add(pos);
				}
				
			}
		}
	}
	
	/**
	 * Writes the whole in-memory model in one transaction: departments, PBs, positions, employee
	 * updates, department and PB history, employee org history, then PB and dept references in
	 * evaluation, reward and quit rows. Any failure rolls back and rethrows.
	 */
	private void saveData(){
		Connection conn = null;
		PreparedStatement pstmt = null;
		String deptSql = "insert into department(department_no," +
				"department_name,"+
				"department_status," +
				"department_sort_id," +
				"department_parent_id," +
				"department_cate," +
				"department_create_date," +
				"department_memo) " +
				" values(?,?,?,?,?,?,?,?)";
		String pbSql = "insert into positionbase(pb_id," +
				"pb_job_title," +
				"pb_name," +
				"pb_dept_id," +
				"pb_in_charge," +
				"pb_max_exceed," +
				"pb_status," +
				"pb_sort_id," +
				"pb_sup_id) " +
				" values(?,?,?,?,?,?,?,?,?)";
		String pbHistSql = "insert into positionbasehist(pbhi_id,pbhi_pb_id,pbhi_dept_id,pbhi_in_charge,pbhi_pb_status,pbhi_valid_from,pbhi_valid_to)" +
				" values(?,?,?,?,?,?,?)";
		String posSql = "insert into position (position_id," +
				"position_pb_id," +
				"position_parent_id," +
				"position_take_num,"+
				"position_emp_no) " +
				" values(?,?,?,?,?)";
		String empSql = "update employee set emp_dept_no=?," +
				"emp_pb_no=?," +
				"emp_machine_no=? where emp_no=?";
		String dhiSql = "insert into depthist (dhi_id, dhi_dept_no, dhi_dept_name, dhi_dept_status, dhi_dept_sup_id, dhi_valid_from, dhi_valid_to) " +
				" values(?,?,?,?,?,?,?)";
		String ehoSql = "insert into emphistorg (eho_id, eho_emp_no, eho_dept_no, eho_pb_no, eho_valid_from, eho_valid_to, eho_is_latest) " +
				" values(?,?,?,?,?,?,?)";
		String updatePBSql = "update positionbase set pb_max_employee=1 where pb_in_charge=1";
		String updatePBHistSql = "update positionbasehist set pbhi_max_employee=1 where pbhi_in_charge=1";
		
		try {
			conn = this.getConnection();
			conn.setAutoCommit(false);
			// insert department
			int maxDeptSortId = getMaxSortIdOfDept(conn)+1;
			int maxPbSortId = getMaxSortIdOfPb(conn)+1;
			pstmt = conn.prepareStatement(deptSql);
			for(int i = 0; i<deptList.size(); i++){
				SimpleDept dept = deptList.get(i);
				if(!dept.isSaved()){
					pstmt.setString(1, dept.getId());
					pstmt.setString(2, dept.getDeptName());
					pstmt.setInt(3, dept.getStatus());
					pstmt.setInt(4, maxDeptSortId);
					pstmt.setString(5, dept.getDeptParentId());
					pstmt.setInt(6, dept.getDeptCate());
					pstmt.setString(7, INIT_DATE);
					pstmt.setString(8, "升级程序生成");
					pstmt.addBatch();
					maxDeptSortId ++;
				}
			}
			pstmt.executeBatch();
			
			// insert pb
			pstmt = conn.prepareStatement(pbSql);
			for(int i = 0; i<pbList.size(); i++){
				SimplePB pb = pbList.get(i);
				pstmt.setString(1, pb.getId());
				pstmt.setString(2, pb.getTitleId());
				pstmt.setString(3, pb.getPbName());
				pstmt.setString(4, pb.getPbDeptId());
				pstmt.setInt(5, pb.getPbInCharge());
				pstmt.setInt(6, 0);	// pb_max_exceed
				pstmt.setInt(7, 1);	// status
				pstmt.setInt(8, maxPbSortId);
				pstmt.setString(9, pb.getPbSupId());
				pstmt.addBatch();
				maxPbSortId ++;
			}
			pstmt.executeBatch();
			// Must follow the PB batch so the newly inserted head PBs get max employee 1; the
			// update also covers in-charge rows already in the table.
			pstmt = conn.prepareStatement(updatePBSql);
			pstmt.executeUpdate();
			
			// insert pos
			pstmt = conn.prepareStatement(posSql);
			for(int i = 0; i<posList.size(); i++){
				SimplePos pos = posList.get(i);
				pstmt.setString(1, pos.getId());
				pstmt.setString(2, pos.getPbId());
				pstmt.setString(3, pos.getParentId());
				pstmt.setInt(4, 1);
				pstmt.setString(5, pos.getEmpNo());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			// update emp
			pstmt = conn.prepareStatement(empSql);
			// Every loaded employee is updated with whatever dept and PB values its SimpleEmp
			// holds, including employees no step changed.
			for(int i = 0; i<empList.size(); i++){
				SimpleEmp emp = empList.get(i);
				pstmt.setString(1, emp.getDeptNo());
				pstmt.setString(2, emp.getEmpPbNo());
				// Machine number is the employee's position in load order plus one, e.g. the third
				// employee loaded gets 3.
				pstmt.setInt(3, i+1);
				pstmt.setString(4, emp.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			// save dept hist
			pstmt = conn.prepareStatement(dhiSql);
			for(int i = 0; i < dhiList.size(); i++){
				SimpleDeptHist dhi = dhiList.get(i);
				pstmt.setString(1, dhi.getDhiId());
				pstmt.setString(2, dhi.getDhiDeptNo());
				pstmt.setString(3, dhi.getDhiDeptName());
				pstmt.setInt(4, dhi.getDhiDeptStatus());
				pstmt.setString(5, dhi.getDhiDeptSupId());
				pstmt.setString(6, dhi.getDhiValidFrom());
				pstmt.setString(7, dhi.getDhiValidTo());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			// save pb hist
			pstmt = conn.prepareStatement(pbHistSql);
			for(int i = 0; i<pbList.size(); i++){
				SimplePB pb = pbList.get(i);
				// Each PB gets one history row with a fresh id, mirroring its in-charge flag.
				pstmt.setString(1, this.getUUID());
				pstmt.setString(2, pb.getId());
				pstmt.setString(3, pb.getPbDeptId());
				pstmt.setInt(4, pb.getPbInCharge());
				pstmt.setInt(5, 1);	// status
				pstmt.setString(6, validFrom);
				pstmt.setString(7, null);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			pstmt = conn.prepareStatement(updatePBHistSql);
			pstmt.executeUpdate();
			
			// save eho
			pstmt = conn.prepareStatement(ehoSql);
			for(int i = 0; i<ehoList.size(); i++){
				SimpleEmpHistOrg eho = ehoList.get(i);
				pstmt.setString(1, eho.getEhoId());
				pstmt.setString(2, eho.getEhoEmpNo());
				pstmt.setString(3, eho.getEhoDeptNo());
				pstmt.setString(4, eho.getEhoPBNo());
				pstmt.setString(5, eho.getEhoValidFrom());
				pstmt.setString(6, eho.getEhoValidTo());
				pstmt.setInt(7, eho.getEhoIsLatest());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			// These three updates point an employee's evaluation, reward and quit rows at the PB
			// (and for quit, department) chosen in this run.
			String evalSql = "update empeval set ee_pb_no=? where ee_emp_no=?";
			String rewardSql = "update empreward set er_pb_no=? where er_emp_no=?";
			String quitSql = "update empquit set eq_dept_no=?, eq_pb_no=? where eq_emp_no=?";

			pstmt = conn.prepareStatement(evalSql);
			for(int i = 0; i<empList.size(); i++){
				SimpleEmp emp = empList.get(i);
				pstmt.setString(1, emp.getEmpPbNo());
				pstmt.setString(2, emp.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			pstmt = conn.prepareStatement(rewardSql);
			for(int i = 0; i<empList.size(); i++){
				SimpleEmp emp = empList.get(i);
				pstmt.setString(1, emp.getEmpPbNo());
				pstmt.setString(2, emp.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			pstmt = conn.prepareStatement(quitSql);
			for(int i = 0; i<empList.size(); i++){
				SimpleEmp emp = empList.get(i);
				pstmt.setString(1, emp.getDeptNo());
				pstmt.setString(2, emp.getEmpPbNo());
				pstmt.setString(3, emp.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			
			conn.commit();
			// Restores auto-commit on the shared connection after the commit.
			conn.setAutoCommit(true);
		} catch (Exception e) {
			logger.info("数据保存出错，升级失败！");
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Rethrown so processData logs the failure and skips the after-update script.
			throw new RuntimeException(e);
		}finally{
			pstmt = null;
			release(conn);
		}
	}
	
	/**
	 * 为组织节点建负责人PB和Position，上级为父节点负责人的PB和Position；
	 * 如果该组织有尚未安排Position的负责人，则将其放入该Position
	 */
	private void createDeptRespPbPos(String orgId, SimpleDept node, String parentId){
		// orgId is the old org number used in headsList, while node is the new or reused
		// department; the first head row for the org is used.
		SimpleOrgHeads heads = this.getOrgHeadsByOrgId(orgId);
		SimplePos parentPos = getRespPos(parentId);	// 找到部门负责人直接上级POS
		// The PB is named after the head's job title, or the default manager title when there is
		// no head or no title.
		String pbName = heads!=null&&heads.getEmpTitleName()!=null?heads.getEmpTitleName():DEFAULT_RESP_TITLE_NAME;
		SimpleEmp headEmp = heads!=null?getEmpById(heads.getEmpNo()):null;
		// In-charge PB whose superior is the parent's head PB; titleMap gives a null title id when
		// the name is not a known title.
		SimplePB pb = new SimplePB(getUUID(), pbName, node.getId(),
				1, parentPos.getPbId(), titleMap.get(pbName));
		SimplePos pos = new SimplePos(getUUID(), pb.getId(), parentPos.getId(), null);
		
		// A head already seated elsewhere is not seated again, so each employee holds at most one
		// Position from this run. A head whose status is not 1 is not seated: the Position stays
		// empty and the employee is handled as a normal employee later.
		if(headEmp!=null&&headEmp.getEmpStatus()==1&&checkEmpInPosList(headEmp.getId())==null){
			logger.info("负责人设置："+headEmp.getEmpName()+","+node.getDeptName()+","+pb.getPbName());
			pos.setEmpNo(headEmp.getId());
			headEmp.setEmpPbNo(pb.getId());
			headEmp.setDeptNo(node.getId());
			// 建部门emphistorg
			SimpleEmpHistOrg eho = new SimpleEmpHistOrg(getUUID(), headEmp.getId(), headEmp.getDeptNo(),
					headEmp.getEmpPbNo(), validFrom, null, 1);
			ehoList.add(eho);
			this.count ++;
		}
		
		// The head position is added even when empty, so getRespPos can find it as the parent for
		// child nodes and normal employees.
		pbList.add(pb);
		posList.add(pos);
	}
	
	/**
	 * 查找部门负责人PB对应的Position
	 */
	private SimplePos getRespPos(String deptId){
		// Takes PBs in list order; for the first in-charge PB of the department that has a
		// position, it returns that PB's first position, otherwise null.
		SimplePos pos = null;
		for(int i = 0; pbList!=null&&i < pbList.size();i++){
			SimplePB pb = pbList.get(i);
			if(pb.getPbDeptId().equals(deptId)&&pb.getPbInCharge()==1){
				// 在下面的posList里找到该PB内的pos
				for(int j=0;posList!=null&&j < posList.size(); j++){
					pos = posList.get(j);
					if(pos.getPbId().equals(pb.getId())){
						return pos;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 加载所有员工列表
	 */
	private void generateAllEmpList(){
		// The joins add names and statuses for each old org unit. The descending sort fixes
		// empList order, which drives seating order in the later passes and the machine numbers in
		// saveData.
		String sql = "select emp_no, emp_name, emp_branch_no, emp_dept_no, emp_bu_no, emp_group, emp_pb_no, " +
				"branch_name, department_name, businessunit_name, group_name, pb_name, jobtitle_name, " +
				"branch_status, department_status, businessunit_status, group_status, emp_status " +
				"from employee " +
				"left join jobtitle on jobtitle_no=emp_job_title " +
				"left join branch on emp_branch_no = branch_no " +
				"left join department on emp_dept_no = department_no " +
				"left join businessunit on emp_bu_no = businessunit_no " +
				"left join groups on emp_group = group_no " +
				"left join positionbase on emp_pb_no = pb_id " +
				"order by emp_branch_no desc, emp_dept_no desc, emp_bu_no desc, emp_group desc ";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				SimpleEmp emp = new SimpleEmp(rs.getString(1), rs.getString(2), rs.getString(3),
						rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7));
				emp.setBranchName(rs.getString(8));
				emp.setDeptName(rs.getString(9));
				emp.setBuName(rs.getString(10));
				emp.setGroupName(rs.getString(11));
				emp.setPbName(rs.getString(12));
				emp.setTitleName(rs.getString(13));
				// getInt returns 0 when a status is SQL NULL, e.g. an employee with no BU gets BU
				// status 0.
				emp.setBranchStatus(rs.getInt(14));
				emp.setDeptStatus(rs.getInt(15));
				emp.setBuStatus(rs.getInt(16));
				emp.setGroupStatus(rs.getInt(17));
				emp.setEmpStatus(rs.getInt(18));
				empList.add(emp);
			}
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}finally{
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pstmt = null;
			release(conn);
		}
	}
	/**
	 * 生成map(title_name->title_id)
	 */
	private void generateTitleMap(){
		// Each call inserts the three default titles before reading, so they are always among the
		// rows mapped below.
		String titleSql = "insert into jobtitle (jobtitle_no,jobtitle_name,jobtitle_desc,jobtitle_status,jobtitle_need_gm_approve,jobtitle_sort_id) " +
				" values(?,?,?,?,?,?)";
		String sql = "select jobtitle_no, jobtitle_name from jobtitle";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = db.getConnection();
			// 插入默认的3种Title
			pstmt = conn.prepareStatement(titleSql);
			pstmt.setString(1, this.getUUID());
			pstmt.setString(2, DEFAULT_GM_TITLE_NAME);
			pstmt.setString(3, DEFAULT_GM_TITLE_NAME);
			pstmt.setInt(4, 1);
			pstmt.setInt(5, 1);
			pstmt.setInt(6, 101);
			pstmt.executeUpdate();
			
			pstmt = conn.prepareStatement(titleSql);
			pstmt.setString(1, this.getUUID());
			pstmt.setString(2, DEFAULT_RESP_TITLE_NAME);
			pstmt.setString(3, DEFAULT_RESP_TITLE_NAME);
			pstmt.setInt(4, 1);
			pstmt.setInt(5, 1);
			pstmt.setInt(6, 101);
			pstmt.executeUpdate();
			
			pstmt = conn.prepareStatement(titleSql);
			pstmt.setString(1, this.getUUID());
			pstmt.setString(2, DEFAULT_TITLE_NAME);
			pstmt.setString(3, DEFAULT_TITLE_NAME);
			pstmt.setInt(4, 1);
			pstmt.setInt(5, 1);
			pstmt.setInt(6, 102);
			pstmt.executeUpdate();
			
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				String titleNo = rs.getString(1);
				String titleName = rs.getString(2);
				// When names repeat, a later row overwrites an earlier one, so the last row read
				// decides the id for that name.
				titleMap.put(titleName, titleNo);
			}
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}finally{
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pstmt = null;
			release(conn);
		}
	}
	
	/**
	 * 通过Name和ParentId判断是否在当前根下已经创建该新部门
	 */
	private SimpleDept getDeptByName(String deptName, String parentId){
		// Both name and parent must match, so equally named units under different parents stay
		// separate nodes.
		SimpleDept dept = null;
		for(int i = 0; deptList != null && i < deptList.size(); i++){
			dept = deptList.get(i);
			if(deptName.equals(dept.getDeptName())&&parentId.equals(dept.getDeptParentId())){
				return dept;
			}
		}
		return null;
	}
	
	/**
	 * 通过ID判断是否在当前根下已经创建该新部门
	 */
	private SimpleDept getDeptById(String deptId){
		SimpleDept dept = null;
		for(int i = 0; deptList != null && i < deptList.size(); i++){
			dept = deptList.get(i);
			if(deptId.equals(dept.getId())){
				return dept;
			}
		}
		return null;
	}

	/**
	 * 进行组织结构负责人元素的加载
	 */
	private void getExistOrgHeads(){
		String sql = " select orgheads_emp_no, orgheads_org_no, orgheads_responsibility, jobtitle_name " +
					 "from orgheads " +
					 "left join employee on orgheads_emp_no = emp_no " +
					 "left join jobtitle on emp_job_title = jobtitle_no " +
					 "where orgheads_responsibility like '%header%' and orgheads_responsibility not like '%braheader%'";
		Connection c = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			c = db.getConnection();
			pstmt = c.prepareStatement(sql);
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				SimpleOrgHeads head = new SimpleOrgHeads(rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4));
				headsList.add(head);
			}
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}finally{
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pstmt = null;
			release(c);
		}
	}
	
	/**
	 * 通过deptid查找负责人的ID和TITLE
	 */
	private SimpleOrgHeads getOrgHeadsByOrgId(String orgId){
		// Returns the first head row for the org in load order, or null.
		SimpleOrgHeads heads = null;
		for(int i = 0; headsList!=null&&i < headsList.size();i++){
			heads = headsList.get(i);
			if(orgId.equals(heads.getOrgNo())){
				return heads;
			}
		}
		return null;
	}
	
	/**
	 * 判断某员工是否为部门负责人
	 */
	private boolean empIsHead(String empId){
		// True when any loaded head row names this employee.
		for(int i = 0; i < headsList.size(); i++){
			SimpleOrgHeads head = headsList.get(i);
			if(empId.equals(head.getEmpNo())) return true;
		}
		return false;
	}
	
	/**
	 * 判断员工在POSLIST中是否有聘任关系
	 */
	public SimplePos checkEmpInPosList(String empId){
		// Used as the "already seated" test; positions with no employee never match because the
		// comparison runs on empId.
		for(int i = 0; i<posList.size(); i++){
			SimplePos pos = posList.get(i);
			if (empId.equals(pos.getEmpNo())){
				return pos;
			}
		}
		return null;
	}

	/**
	 * 通过DeptId和PbName判断是否部门已创建该PB
	 */
	private SimplePB getDeptPBByName(String deptId, String pbName){
		// Matches a PB by both department and name, in list order.
		SimplePB pb = null;
		for(int i = 0; i<pbList.size(); i++){
			pb = pbList.get(i);
			if(deptId.equals(pb.getPbDeptId())&&pbName.equals(pb.getPbName())){
				return pb;
			}
		}
		return null;
	}
	
	private SimpleEmp getEmpById(String empId){
		// Returns null for a null id; otherwise scans empList for the first matching id.
		if(empId==null) return null;
		
		SimpleEmp emp = null;
		for(int i = 0; i < empList.size(); i++){
			emp = empList.get(i);
			if(empId.equals(emp.getId())){
				return emp;
			}
		}
		return null;
	}
	
	/**
	 * Reads on the caller's connection so it runs inside saveData's transaction; with no rows or a
	 * NULL maximum the result is 0.
	 */
	private int getMaxSortIdOfDept(Connection conn){
		String sql = "select max(department_sort_id) from department";
		Statement stmt = null;
		ResultSet rs = null;
		int maxSortId = 0;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				maxSortId = rs.getInt(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				rs.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			stmt = null;
			release(conn);
		}
		return maxSortId;
	}
	
	private int getMaxSortIdOfPb(Connection conn){
		String sql = "select max(pb_sort_id) from positionbase";
		Statement stmt = null;
		ResultSet rs = null;
		int maxSortId = 0;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				maxSortId = rs.getInt(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				rs.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			stmt = null;
			release(conn);
		}
		return maxSortId;
	}
	
	/**
	 * Closes the given connection and prints any close error instead of throwing it.
	 */
	public void release(Connection con){
		if(con!=null){
			try{
				con.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
			con = null;
		}
	}

	/**
	 * Random type-4 UUID string used as the id of every row this class creates.
	 */
	private String getUUID(){
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 执行升级包中的afterupdate sql脚本
	 * @return 成功或失败
	 */
	private boolean exeSqlAfterUpdate(){
		// listFiles returns null when the path is not a directory or cannot be read.
		File dbScriptDir = new File(this.unzipFilePath);
		File[] updateScripts = dbScriptDir.listFiles();
		
		if(updateScripts == null){
			logger.info("升级程序中没有找到升级脚本");
			return false;
		}
		// 是否找到后续的更新脚本
		boolean findAfterUpdateSql = false;
		for(int i = 0; i < updateScripts.length; i++){
			String name = updateScripts[i].getName();
			// Names with no ".sql" anywhere are logged and skipped.
			if (name.lastIndexOf(".sql") == -1){
				logger.warn("文件"+name+"不是合法的sql脚本升级文件！");
			}else if(name.indexOf("afterupdate")>0){
				try {
					tools.resume(updateScripts[i].getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				findAfterUpdateSql = true;
				break;
			}
		}
		
		if(!findAfterUpdateSql){
			logger.info("未找到版本v1.5.0升级需要的升级程序执行完之后需要执行的sql文件！");
			return false;
		}
		return true;
	}
	
		
	    /**
	     * Starts the mysql client with the script file as its standard input and returns once the
	     * process has started, without waiting for it to finish.
	     */
	    public void resume( String filePath) throws Exception{
	        ProcessBuilder mysql = new ProcessBuilder("mysql", "-hlocalhost", "-uroot", "365hrm", "--default-character-set=gbk");
	        mysql.environment().put("MYSQL_PWD", "db_password");
	        mysql.redirectInput(new File(filePath)).start();
	    }

	public LoggerManager getLogger() {
		return logger;
	}

	public void setLogger(LoggerManager logger) {
		this.logger = logger;
	}
	
	/**
	 * args[0] is the unpacked upgrade directory searched for the after-update script.
	 */
	public static void main(String[] args){
		OrgUpdate update = new OrgUpdate(new LoggerManager(), args[0]);
		update.processData();
		System.out.println("Count : "+update.count);
	}
	
	/**
	 * Each call loads the driver and opens a new connection, which callers close through release.
	 */
	public Connection getConnection() throws Exception
	 {
		String driverClassName="com.mysql.jdbc.Driver";
		Class.forName(driverClassName);
		
		String url="jdbc:mysql://localhost:3306/365hrm?user=root&password=db_password&useUnicode=true&characterEncoding=GBK&zeroDateTimeBehavior=convertToNull";
		String userName="root";
		String password="db_password";
		
		return DriverManager.getConnection(url,userName,password);
				
	}
}
