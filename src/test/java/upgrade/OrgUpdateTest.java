/*
 * Integration tests for OrgUpdate.processData against a live database. Before each case, setUp
 * resets the tables from db/schema.sql, runs the ORG inserts and makes an empty package folder.
 * Each test then calls migrate and checks the department tree, position bases, positions, employee
 * columns and history rows through the one helper. Because setUp opens conn and creates pack,
 * migrate and the helpers work only after it has run.
 */
package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the migration against the database that OrgUpdate.getConnection names (db/setup.sh),
 * on tables reset from db/schema.sql and a small org loaded before each case.
 */
public class OrgUpdateTest {
	/**
	 * emp_no of the top employee, which has no branch, department or title; the tests expect it to
	 * end up heading rootid.
	 */
	private static final String GM = "855e2ab3-1a63-417a-a296-a0add3085500";
	/**
	 * Run in this order. e5 has status 0 and an empquit row, h1 heads d1, e5 heads u1, and d1 has
	 * two orgheads rows.
	 */
	private static final String[] ORG = {
		"insert into client values('Acme')",
		"insert into jobtitle values('t1','工程师','工程师',1,0,1),('t2','部长','部长',1,0,2)",
		"insert into department values('d1','研发部',1,5,null,1,null,null)",
		"insert into branch values('b1','北京分公司',1)",
		"insert into businessunit values('u1','BU1',1)",
		"insert into `groups` values('g1','G1',1)",
		"insert into orgheads values('h1','d1','deptheader'),('e3','d1','deptmember'),('e5','u1','buheader')",
		"insert into employee (emp_no,emp_name,emp_branch_no,emp_dept_no,emp_bu_no,emp_group,emp_job_title,emp_status) values" +
		"('" + GM + "','GM',null,null,null,null,null,1),('h1','Head',null,'d1',null,null,'t2',1)," +
		"('e1','Eng1','b1','d1','u1','g1','t1',1),('e2','Clerk',null,'d1',null,null,null,1)," +
		"('e3','Eng2',null,'d1',null,null,'t1',1),('e4','Eng3',null,'d1',null,null,'t1',1)," +
		"('e5','Gone',null,'d1',null,null,'t1',0)",
		"insert into empquit values('e5',null,null)"
	};
	
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so package files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Connection conn;
	/** The upgrade package's folder; its name has a space. */
	private File pack;
	
	@Before
	public void setUp() throws Exception{
		// Uses the migration's own connection settings, so the assertions read the same database
		// that processData writes.
		conn = new OrgUpdate().getConnection();
		pack = folder.newFolder("upgrade package");
		// The "\A" delimiter matches only the start of input, so next() returns the whole file as
		// one token.
		String schema = new Scanner(new File("db/schema.sql"), "UTF-8").useDelimiter("\\A").next();
		Statement stmt = conn.createStatement();
		// Splitting on every ";" works only while the schema has no semicolon inside a literal.
		// The blank piece after the last ";" is skipped.
		for(String sql : schema.split(";")){
			if(sql.trim().length() > 0) stmt.execute(sql);
		}
		for(String sql : ORG){
			stmt.execute(sql);
		}
	}
	
	@After
	public void tearDown() throws Exception{
		conn.close();
	}
	
	private void migrate(){
		// A new OrgUpdate is built on each call, pointed at the package path, which contains a
		// space.
		new OrgUpdate(new LoggerManager(), pack.getPath()).processData();
	}
	
	/**
	 * Binds every parameter as a string, using JDBC's 1-based indexes. Returns the first column of
	 * the first row, or null if there are no rows.
	 */
	private String one(String sql, String... params) throws Exception{
		PreparedStatement pstmt = conn.prepareStatement(sql);
		for(int i = 0; i < params.length; i++){
			pstmt.setString(i+1, params[i]);
		}
		ResultSet rs = pstmt.executeQuery();
		// getString turns numeric results such as count(*) into text, which is why the assertions
		// compare against "2" or "6".
		return rs.next() ? rs.getString(1) : null;
	}
	
	/** The department below parent with that name; "rootid" is the root. */
	private String dept(String parent, String name) throws Exception{
		return one("select department_no from department where department_parent_id=? and department_name=?", parent, name);
	}
	
	private String empCol(String col, String empNo) throws Exception{
		// The column name is concatenated because identifiers cannot be bound. Every caller here
		// passes a fixed name.
		return one("select " + col + " from employee where emp_no=?", empNo);
	}
	
	@Test
	public void buildsTreeWithPbsPositionsAndHistory() throws Exception{
		migrate();
		assertEquals("Acme", one("select department_name from department where department_no='rootid'"));
		assertEquals("2", one("select department_cate from department where department_no='d1' and department_parent_id='rootid'"));
		String branch = dept("rootid", "北京分公司");
		// e1 has branch b1, department d1, BU u1 and group g1, so its node is expected four levels
		// down: branch, 研发部, BU1, G1.
		String group = dept(dept(dept(branch, "研发部"), "BU1"), "G1");
		
		String gmPb = empCol("emp_pb_no", GM);
		assertEquals("rootid", empCol("emp_dept_no", GM));
		assertEquals("总经理", one("select pb_name from positionbase where pb_id=? and pb_in_charge=1", gmPb));
		String gmPos = one("select position_id from position where position_pb_id=? and position_emp_no=?", gmPb, GM);
		
		String headPb = empCol("emp_pb_no", "h1");
		assertEquals("d1", empCol("emp_dept_no", "h1"));
		assertEquals(gmPb, one("select pb_sup_id from positionbase where pb_id=? and pb_name='部长' and pb_in_charge=1", headPb));
		String headPos = one("select position_id from position where position_pb_id=? and position_emp_no='h1'", headPb);
		assertEquals(gmPos, one("select position_parent_id from position where position_id=?", headPos));
		
		String engPb = empCol("emp_pb_no", "e1");
		assertEquals(group, empCol("emp_dept_no", "e1"));
		assertEquals(group, one("select pb_dept_id from positionbase where pb_id=? and pb_name='工程师' and pb_in_charge=0", engPb));
		String groupHeadPb = one("select pb_sup_id from positionbase where pb_id=?", engPb);
		// e1's position should hang under the position of the PB that its own PB reports to.
		assertEquals(one("select position_id from position where position_pb_id=?", groupHeadPb),
				one("select position_parent_id from position where position_emp_no='e1'"));
		
		assertEquals("d1", one("select pb_dept_id from positionbase where pb_id=? and pb_name='职员'", empCol("emp_pb_no", "e2")));
		// one node and one history row for each department, though d1 has two orgheads rows
		assertEquals(one("select count(*) from department"), one("select count(*) from depthist"));
		assertEquals(engPb, one("select eho_pb_no from emphistorg where eho_emp_no='e1' and eho_dept_no=?", group));
		// The six rows are GM, h1, e1, e2, e3 and e4, the employees with status 1. e5 has status 0
		// and is left out.
		assertEquals("6", one("select count(*) from emphistorg"));
	}
	
	@Test
	public void titlesStatusesAndHeadsFollowTheRules() throws Exception{
		migrate();
		// one PB for a title in a department, a position for each employee with status 1
		String engPb = empCol("emp_pb_no", "e3");
		assertEquals(engPb, empCol("emp_pb_no", "e4"));
		assertEquals("2", one("select count(distinct position_id) from position where position_pb_id=? and position_emp_no in ('e3','e4')", engPb));
		// status 0, even as the head of BU1: the PB, but no position and no history row
		assertEquals(engPb, empCol("emp_pb_no", "e5"));
		assertEquals("0", one("select count(*) from position where position_emp_no='e5'"));
		assertEquals("0", one("select count(*) from emphistorg where eho_emp_no='e5'"));
		assertEquals(engPb, one("select eq_pb_no from empquit where eq_emp_no='e5'"));
		// the head of d1 keeps its seat; the new node built from d1 under the branch gets an empty one
		assertEquals("1", one("select count(*) from position where position_emp_no='h1'"));
		assertEquals("1", one("select count(*) from emphistorg where eho_emp_no='h1'"));
		String copy = dept(dept("rootid", "北京分公司"), "研发部");
		assertNull(one("select position_emp_no from position join positionbase on pb_id=position_pb_id " +
				"where pb_dept_id=? and pb_in_charge=1", copy));
	}
	
	@Test
	public void failedSaveWritesNone() throws Exception{
		// Without empquit the save fails partway through. The checks that follow expect nothing to
		// be written except the single root department row.
		conn.createStatement().execute("drop table empquit");
		migrate();
		assertEquals("1", one("select count(*) from department"));
		assertEquals("0", one("select count(*) from positionbase"));
		assertEquals("0", one("select count(*) from position"));
		assertEquals("0", one("select count(*) from emphistorg"));
		assertEquals("0", one("select count(*) from depthist"));
		assertEquals("0", one("select count(*) from employee where emp_pb_no is not null"));
	}
	
	@Test
	public void runsAfterUpdateScriptOfPackage() throws Exception{
		FileWriter script = new FileWriter(new File(pack, "v150_afterupdate.sql"));
		script.write("update client set client_short_name='after';\n");
		script.close();
		// A file that is not SQL sits next to the script in the package folder.
		new File(pack, "readme.txt").createNewFile();
		migrate();
		// resume does not wait for the mysql client
		for(int i = 0; i < 50 && !"after".equals(one("select client_short_name from client")); i++){
			Thread.sleep(100);
		}
		assertEquals("after", one("select client_short_name from client"));
	}
}
