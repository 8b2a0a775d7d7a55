/*
 * Describes the tctg_odd_ord_detail table and reads and writes its rows. A static block builds the
 * column list, the table DDL and four index definitions in shared maps, and the getters hand those
 * same objects out. The shared instance from inst() is the result-set processor: process walks the
 * rows and processRecord turns each one into a GenCtgOddOrdDetail, with NULLs replaced by the
 * default constants. The static insert, delete and get methods put int parameters and string
 * parameters in separate arrays and pass them with a QueryXML key to the DB context.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IGenDBTable;
import common.db.IQuery;
import common.db.IRsProcessor;
import common.db.QueryXML;
import common.error.AustinException;
import common.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class GenCtgOddOrdDetailTable
	implements IRsProcessor, IGenDBTable
{
	private static Logger logger = Logger.getLogger(GenCtgOddOrdDetailTable.class.getName());

	/**
	 * indexes maps an uppercase index name to its ordered column names, and indexList keeps the
	 * names in definition order. tableColumns holds one NAME/TYPE/LENGTH map per column, tableInfo
	 * holds DROP_STMT, CREATE_STMT and SYNONYM_STMT, and indexInfo maps an index name to its TYPE
	 * and SQL. They are public, static and mutable, and the getters return them directly, so a
	 * caller that changes one changes it for every user of the class.
	 */
	public static HashMap indexes;
	public static ArrayList indexList;
	public static ArrayList tableColumns;
	public static HashMap tableInfo;
	public static HashMap indexInfo;
	static
	{
		indexes = new HashMap();
		indexList = new ArrayList();
		tableColumns = new ArrayList();
		tableInfo = new HashMap();
		indexInfo = new HashMap();


		//======================================================================
		//		Table Columns
		//======================================================================
		HashMap hash = new HashMap();
		// Columns are added in table order, which matches the CREATE_STMT column order and the
		// positions 1 to 10 read in processRecord. LENGTH "9, 0" is one string holding precision
		// and scale.
		hash.put("NAME","odd_company_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_ord_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_catalog_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_cat_tree_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_parent_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_child_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_type");
		hash.put("TYPE","varchar2");
		hash.put("LENGTH","100");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_version_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_next_version_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);
		hash = new HashMap();
		hash.put("NAME","odd_prev_id");
		hash.put("TYPE","number");
		hash.put("LENGTH","9, 0");
		tableColumns.add(hash);

		//======================================================================
		//		Table Definition
		//======================================================================
		tableInfo.put("DROP_STMT","\n drop table tctg_odd_ord_detail cascade constraints;");
		// The statement ends with a {0} placeholder after the column list, and this class never
		// fills it in.
		tableInfo.put("CREATE_STMT","\n create table tctg_odd_ord_detail\n ( \n     odd_company_id                number(9, 0),\n     odd_ord_id                    number(9, 0),\n     odd_catalog_id                number(9, 0),\n     odd_cat_tree_id               number(9, 0),\n     odd_parent_id                 number(9, 0),\n     odd_child_id                  number(9, 0),\n     odd_type                      varchar2(100),\n     odd_version_id                number(9, 0),\n     odd_next_version_id           number(9, 0),\n     odd_prev_id                   number(9, 0)\n ) {0};\n \n ");
		// The text holds two statements, a drop and then a create of the synonym odd.
		tableInfo.put("SYNONYM_STMT","\n drop synonym odd;\n create synonym odd for tctg_odd_ord_detail;\n \n ");


		//======================================================================
		//		Table Indexes
		//======================================================================
		ArrayList icols = new ArrayList();
		// Each index is recorded in three places under the same uppercase key: its columns in
		// indexes, its name in indexList, and its TYPE and SQL in indexInfo. A new index has to go
		// into all three. Column names are uppercase here but lowercase in the DDL.
		HashMap ihash = new HashMap();
		icols.add("ODD_CATALOG_ID");
		icols.add("ODD_NEXT_VERSION_ID");
		icols.add("ODD_VERSION_ID");
		icols.add("ODD_COMPANY_ID");
		indexes.put("ICTG_ODD_0",icols);
		indexList.add("ICTG_ODD_0");
		// All four indexes are NON_UNIQUE_INDEX, so isIndexUnique returns false for every index
		// defined here.
		ihash.put("TYPE","NON_UNIQUE_INDEX");
		ihash.put("DROP_STMT","drop index ictg_odd_0;");
		ihash.put("CREATE_STMT","create index ictg_odd_0 on tctg_odd_ord_detail (\n         odd_catalog_id,\n         odd_next_version_id,\n         odd_version_id,\n         odd_company_id\n )\n {0};");
		indexInfo.put("ICTG_ODD_0",ihash);
		icols = new ArrayList();
		ihash = new HashMap();
		icols.add("ODD_ORD_ID");
		icols.add("ODD_NEXT_VERSION_ID");
		icols.add("ODD_VERSION_ID");
		icols.add("ODD_PARENT_ID");
		icols.add("ODD_TYPE");
		icols.add("ODD_COMPANY_ID");
		indexes.put("ICTG_ODD_1",icols);
		indexList.add("ICTG_ODD_1");
		ihash.put("TYPE","NON_UNIQUE_INDEX");
		ihash.put("DROP_STMT","drop index ictg_odd_1;");
		ihash.put("CREATE_STMT","create index ictg_odd_1 on tctg_odd_ord_detail (\n         odd_ord_id,\n         odd_next_version_id,\n         odd_version_id,\n         odd_parent_id,\n         odd_type,\n         odd_company_id\n )\n {0};");
		indexInfo.put("ICTG_ODD_1",ihash);
		icols = new ArrayList();
		ihash = new HashMap();
		icols.add("ODD_PARENT_ID");
		icols.add("ODD_NEXT_VERSION_ID");
		icols.add("ODD_VERSION_ID");
		icols.add("ODD_ORD_ID");
		icols.add("ODD_TYPE");
		icols.add("ODD_COMPANY_ID");
		icols.add("ODD_CHILD_ID");
		indexes.put("ICTG_ODD_2",icols);
		indexList.add("ICTG_ODD_2");
		ihash.put("TYPE","NON_UNIQUE_INDEX");
		ihash.put("DROP_STMT","drop index ictg_odd_2;");
		ihash.put("CREATE_STMT","create index ictg_odd_2 on tctg_odd_ord_detail (\n         odd_parent_id,\n         odd_next_version_id,\n         odd_version_id,\n         odd_ord_id,\n         odd_type,\n         odd_company_id,\n         odd_child_id\n )\n {0};");
		indexInfo.put("ICTG_ODD_2",ihash);
		icols = new ArrayList();
		ihash = new HashMap();
		icols.add("ODD_CAT_TREE_ID");
		icols.add("ODD_CATALOG_ID");
		icols.add("ODD_NEXT_VERSION_ID");
		icols.add("ODD_VERSION_ID");
		icols.add("ODD_COMPANY_ID");
		indexes.put("ICTG_ODD_3",icols);
		indexList.add("ICTG_ODD_3");
		ihash.put("TYPE","NON_UNIQUE_INDEX");
		ihash.put("DROP_STMT","drop index ictg_odd_3;");
		ihash.put("CREATE_STMT","create index ictg_odd_3 on tctg_odd_ord_detail (\n         odd_cat_tree_id,\n         odd_catalog_id,\n         odd_next_version_id,\n         odd_version_id,\n         odd_company_id\n )\n {0};");
		indexInfo.put("ICTG_ODD_3",ihash);
		
	}

	
	/**
	 * An int cannot hold SQL NULL, so processRecord stores -1 for a NULL number column and "" for
	 * a NULL odd_type. These fields are not final, so changing one changes what later reads
	 * produce.
	 */
	public static int COMPANY_ID_DEFAULT_VALUE = -1;
	public static int ORD_ID_DEFAULT_VALUE = -1;
	public static int CATALOG_ID_DEFAULT_VALUE = -1;
	public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
	public static int PARENT_ID_DEFAULT_VALUE = -1;
	public static int CHILD_ID_DEFAULT_VALUE = -1;
	public static String TYPE_DEFAULT_VALUE = "";
	public static int VERSION_ID_DEFAULT_VALUE = -1;
	public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;
	public static int PREV_ID_DEFAULT_VALUE = -1;
	
	/**
	 * toArray takes the runtime type of its result from this array. The casts to
	 * GenCtgOddOrdDetail[] in execDynQuery and getByParentOrderingAndType depend on that type.
	 */
	private Object[] _arrayTypeObj = GenCtgOddOrdDetail.EMPTY_ARRAY;
	/**
	 * process keeps all of its per-call state in locals, so this one instance serves every query
	 * that uses inst().
	 */
	private static GenCtgOddOrdDetailTable _inst;
	static
	{
		_inst = new GenCtgOddOrdDetailTable();
	}


	public String getTableName()
	{
		return("tctg_odd_ord_detail");
	}

	public ArrayList getColumns()
	{
		return(tableColumns);
	}

	public HashMap getIndexes()
	{
		return(indexes);
	}

	public ArrayList getIndexList()
	{
		return(indexList);
	}
	
	/**
	 * Returns null when the name is unknown. Keys are uppercase, so "ictg_odd_0" finds nothing
	 * while "ICTG_ODD_0" returns "NON_UNIQUE_INDEX".
	 */
	public String getIndexType(String indexName)
	{
		HashMap iInfo = (HashMap) indexInfo.get(indexName);
		if (null != iInfo)
			return((String)iInfo.get("TYPE"));
		return(null);
	}
	
	/**
	 * Both UNIQUE_INDEX and UNIQUE_KEY count as unique. An unknown name gives null from
	 * getIndexType, which compares unequal to both, so the result is false.
	 */
	public boolean isIndexUnique(String indexName)
	{
		String idxType = getIndexType(indexName);
		return("UNIQUE_INDEX".equals(idxType) || "UNIQUE_KEY".equals(idxType));
	}

	/**
	 * Returns null for a name that is not a key in indexes. Because it goes through getIndexes, it
	 * reads the same shared map.
	 */
	public ArrayList getIndexColumns(String indexName)
	{
		return((ArrayList) getIndexes().get(indexName));
	}

	public String getDropSql()
	{
		if (null != tableInfo)
			return((String)tableInfo.get("DROP_STMT"));
		return(null);
	}

	public String getCreateSql()
	{
		if (null != tableInfo)
			return((String)tableInfo.get("CREATE_STMT"));
		return(null);
	}

	public String getSynonymSql()
	{
		if (null != tableInfo)
			return((String)tableInfo.get("SYNONYM_STMT"));
		return(null);
	}

	public String getIndexDropSql(String indexName)
	{
		HashMap iInfo = (HashMap) indexInfo.get(indexName);
		if (null != iInfo)
			return((String)iInfo.get("DROP_STMT"));
		return(null);
	}

	public String getIndexCreateSql(String indexName)
	{
		HashMap iInfo = (HashMap) indexInfo.get(indexName);
		if (null != iInfo)
			return((String)iInfo.get("CREATE_STMT"));
		return(null);
	}

	public static IRsProcessor inst()
	{
		return(_inst);
	}

	/**
	 * Maps every row to a bean and returns them as an array typed by _arrayTypeObj. An empty
	 * result set gives an empty array. The loop sits between beginIteration and endIteration so
	 * the perf log times the whole read under one label.
	 */
	public Object process(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{		
		ArrayList dbBeanList = new ArrayList();
		int counter = 0;
		context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
		while(rs.next())
		{
			counter++;
			GenCtgOddOrdDetail retVal = processRecord(context, rs);
			if(retVal != null)
			{
				dbBeanList.add(retVal);
			}
		}
		Object[] returnArray = dbBeanList.toArray(_arrayTypeObj);
		context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
		return(returnArray);
	}

	/**
	 * Columns are read by position, so the select list must return them in tableColumns order.
	 * getInt returns 0 for a NULL value, so a zero is checked with wasNull. For example, a NULL
	 * odd_ord_id gives 0 with wasNull true, and the field becomes -1. A stored 0 gives 0 with
	 * wasNull false and stays 0, while 42 is kept without calling wasNull.
	 */
	public static GenCtgOddOrdDetail processRecord(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{		
		// i and s are reused for every column. Java evaluates constructor arguments left to right,
		// so each wasNull call refers to the getInt just before it.
		int i;
		String s;
		GenCtgOddOrdDetail dbBeanObj = new GenCtgOddOrdDetail(
			((i=rs.getInt(1)) != 0 || !rs.wasNull())?i:COMPANY_ID_DEFAULT_VALUE,
			((i=rs.getInt(2)) != 0 || !rs.wasNull())?i:ORD_ID_DEFAULT_VALUE,
			((i=rs.getInt(3)) != 0 || !rs.wasNull())?i:CATALOG_ID_DEFAULT_VALUE,
			((i=rs.getInt(4)) != 0 || !rs.wasNull())?i:CAT_TREE_ID_DEFAULT_VALUE,
			((i=rs.getInt(5)) != 0 || !rs.wasNull())?i:PARENT_ID_DEFAULT_VALUE,
			((i=rs.getInt(6)) != 0 || !rs.wasNull())?i:CHILD_ID_DEFAULT_VALUE,
			((s=rs.getString(7)) != null)?s:TYPE_DEFAULT_VALUE,
			((i=rs.getInt(8)) != 0 || !rs.wasNull())?i:VERSION_ID_DEFAULT_VALUE,
			((i=rs.getInt(9)) != 0 || !rs.wasNull())?i:NEXT_VERSION_ID_DEFAULT_VALUE,
			((i=rs.getInt(10)) != 0 || !rs.wasNull())?i:PREV_ID_DEFAULT_VALUE
		);
		return(dbBeanObj);
	}

	/**
	 * Runs the given SQL text as is and maps its rows with the shared processor, so its column
	 * order must match processRecord.
	 */
	public static GenCtgOddOrdDetail[] execDynQuery(AustinContext context, String query)
		throws AustinException
	{
		return (GenCtgOddOrdDetail[])context.getDBContext().newQuery(query).execute(inst());
	}

	/**
	 * Binds the nine number columns and the one string column in separate arrays. How they line up
	 * with placeholders depends on the query text behind the QueryXML key. If no row is written,
	 * it throws with errMsg; otherwise it returns the row count.
	 */
	public static int insert(AustinContext context, GenCtgOddOrdDetail bean)
		throws AustinException
	{
		GenCtgOddOrdDetail obj = bean;
		String errMsg = "Failed to insert 'GenCtgOddOrdDetail' object.";
		// odd_type is the only string column, so it goes in strVar even though it is the seventh
		// table column.
		int[] intVar = new int[9];
		String[] strVar = new String[1];
		intVar[0] = obj.getCompanyId();
		intVar[1] = obj.getOrdId();
		intVar[2] = obj.getCatalogId();
		intVar[3] = obj.getCatTreeId();
		intVar[4] = obj.getParentId();
		intVar[5] = obj.getChildId();
		intVar[6] = obj.getVersionId();
		intVar[7] = obj.getNextVersionId();
		intVar[8] = obj.getPrevId();
		strVar[0] = obj.getType();
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_CTG_ODD_ORD_DETAIL_INSERT, intVar, strVar, errMsg);
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}


	/**
	 * Returns the number of rows deleted. Zero means nothing matched and, unlike insert, does not
	 * throw.
	 */
	public static int delByOrdering(AustinContext context, int companyId, int ordId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByOrdering' on 'GenCtgOddOrdDetail'.";
		int[] intVar = new int[2];
		intVar[0] = companyId;
		intVar[1] = ordId;
		return (context.getDBContext().executeUpdate(QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYORDERING, intVar, null, errMsg));
	}

	

	/**
	 * Returns the deleted row count in the same way as delByOrdering.
	 */
	public static int delByCatalog(AustinContext context, int companyId, int catalogId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByCatalog' on 'GenCtgOddOrdDetail'.";
		int[] intVar = new int[2];
		intVar[0] = companyId;
		intVar[1] = catalogId;
		return (context.getDBContext().executeUpdate(QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYCATALOG, intVar, null, errMsg));
	}

	

	/**
	 * Returns the deleted row count in the same way as delByOrdering.
	 */
	public static int delByCategoryTree(AustinContext context, int companyId, int catTreeId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByCategoryTree' on 'GenCtgOddOrdDetail'.";
		int[] intVar = new int[2];
		intVar[0] = companyId;
		intVar[1] = catTreeId;
		return (context.getDBContext().executeUpdate(QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYCATEGORYTREE, intVar, null, errMsg));
	}

	

	/**
	 * The argument order differs from the bind order. type goes into strVar, and the ints are
	 * bound as company, ordering, version, next version, parent.
	 */
	public static int delByOrderingVersionAndTypeAndParentId(AustinContext context, int companyId, int ordId, String type, int versionId, int nextVersionId, int parentId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByOrderingVersionAndTypeAndParentId' on 'GenCtgOddOrdDetail'.";
		int[] intVar = new int[5];
		String[] strVar = new String[1];
		intVar[0] = companyId;
		intVar[1] = ordId;
		intVar[2] = versionId;
		intVar[3] = nextVersionId;
		intVar[4] = parentId;
		strVar[0] = type;
		return (context.getDBContext().executeUpdate(QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPEANDPARENTID, intVar, strVar, errMsg));
	}

	

	/**
	 * Builds the query with its int and string parameters, attaches errMsg, then runs it through
	 * the shared processor. The cast relies on that processor returning a GenCtgOddOrdDetail[].
	 */
	public static GenCtgOddOrdDetail[] getByParentOrderingAndType(AustinContext context, int companyId, int ordId, int versionId, String type)
		throws AustinException
	{
		String errMsg = "Failed to execute 'getByParentOrderingAndType' on 'GenCtgOddOrdDetail'.";
		int[] intVar = new int[3];
		String[] strVar = new String[1];
		intVar[0] = companyId;
		intVar[1] = ordId;
		intVar[2] = versionId;
		strVar[0] = type;
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_ODD_ORD_DETAIL_GETBYPARENTORDERINGANDTYPE, intVar, strVar);
		query.setErrMsg(errMsg);
		return ((GenCtgOddOrdDetail[])query.execute(inst()));
	}

	
}
