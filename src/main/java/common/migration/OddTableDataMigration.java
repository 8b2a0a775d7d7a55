/*
 * Standalone migration that fills the ODD_PREV_ID column of tctg_odd_ord_detail. main gets a
 * connection from a new AustinContext and runs updateRows for type CC and then for type CI.
 * updateRows reads every row of one type in a fixed order and sets each row's ODD_PREV_ID from the
 * row read just before it. main ends the JVM with exit status 0, or 1 after an exception.
 */
package common.migration;

import common.context.AustinContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OddTableDataMigration {
    public static final String copyright =
      "Licensed Material - Property of Acme Software " +
      ", 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " + 
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with Acme Software.";
      
    public static void updateRows(Connection conn, String type) 
        throws SQLException {
            StringBuffer sqlSelect = new StringBuffer(500);
            // The sort order matters, because each row's previous id is taken from the row read
            // immediately before it.
            sqlSelect.append(
                "select ODD_COMPANY_ID, ODD_ORD_ID, " +
                "ODD_CATALOG_ID," + 
                "ODD_CAT_TREE_ID, ODD_PARENT_ID, ODD_CHILD_ID," +
                " ODD_TYPE, ODD_NEXT_VERSION_ID, " + 
                "ODD_ORDER from tctg_odd_ord_detail where odd_type = ?").
                append(" order by ODD_CATALOG_ID, ODD_ORD_ID, " + 
                    "ODD_PARENT_ID, ODD_NEXT_VERSION_ID, ODD_ORDER");
        PreparedStatement sq = conn.prepareStatement(sqlSelect.toString());
        sq.setString(1, type);
        ResultSet rs1 = sq.executeQuery();
        System.out.println("after select ");
        PreparedStatement pstmt;
        int cid = 0, oid = 0, cctid = 0, pId = 0, id = 0, 
            nvId = 0, nvOrder = 0, prevId = 0;
        String typ;
        int i = 0, prevChildId = 0;
        int batchLimit = 100;
        while(rs1.next()) {
            cid = rs1.getInt("ODD_COMPANY_ID");
            oid = rs1.getInt("ODD_ORD_ID");
            cctid = rs1.getInt("ODD_CATALOG_ID");
            int pctid = rs1.getInt("ODD_CAT_TREE_ID");
            pId = rs1.getInt("ODD_PARENT_ID");
            id = rs1.getInt("ODD_CHILD_ID");
            typ = rs1.getString("ODD_TYPE");
            nvId = rs1.getInt("ODD_NEXT_VERSION_ID");
            nvOrder = rs1.getInt("ODD_ORDER");
            // An ODD_ORDER of 0 starts a sequence and gets 0; any other order takes the preceding
            // row's child id. For orders 0, 1, 2 with child ids 7, 9, 4, the previous ids become
            // 0, 7, 9.
            if(nvOrder == 0) {
                prevId = 0;
            }
            else {
                prevId = prevChildId;
            }
            
            System.out.println("Updating ODD_COMPANY_ID: " + cid + 
                    " ODD_ORD_ID: " + oid + 
					" ODD_CATALOG_ID: " + cctid + 
                    " ODD_CAT_TREE_ID: " + pctid + 
                    " ODD_PARENT_ID: " + pId + 
                    " ODD_CHILD_ID: " + id + 
					" ODD_TYPE: " + typ + 
                    " ODD_NEXT_VERSION_ID: " + nvId + 
                    " ODD_ORDER: " + nvOrder + 
                    " with ODD_PREV_ID = " + prevId);
                    
			// The integer values are written into the SQL text and only the type is bound. The
			// match covers every column read from the row except ODD_ORDER.
			StringBuffer sqlUpdate = new StringBuffer(500);
			sqlUpdate.append("update tctg_odd_ord_detail set ODD_PREV_ID = ").
				append(prevId).
                append(" where ODD_COMPANY_ID = ").append(cid).          
				append(" and ODD_ORD_ID = ").append(oid).         
			    append(" and ODD_CATALOG_ID = ").append(cctid).        
                append(" and ODD_CAT_TREE_ID = ").append(pctid).  
				append(" and ODD_PARENT_ID = ").append(pId).    
				append(" and ODD_CHILD_ID = ").append(id).        
				append(" and ODD_NEXT_VERSION_ID = ").append(nvId).        				
				append(" and ODD_TYPE = ?");
            // A fresh statement is prepared and closed for each row, since its text changes with
            // the row values.
            pstmt = conn.prepareStatement(sqlUpdate.toString());
            pstmt.setString(1, typ);
            pstmt.execute();
            pstmt.close();
            i++;
            // The counter resets after each commit, so commits fall after the 100th, 200th and
            // later multiples of 100 rows updated in one call.
            if(i == batchLimit) {
                conn.commit();
                i = 0;
            }
            // The child id is saved after the update so the next row can use it as its previous
            // id.
            prevChildId = id;
        }
        rs1.close();
        sq.close();
    }
            
    public static void main(String[] args) throws Exception {
            int status = 0;
            AustinContext ctx = new AustinContext();
            try {
                Connection conn = ctx.getDBContext().getConnection();
				
                System.out.println("starting updates of categories...");
                updateRows(conn, "CC");
                System.out.println("completed updating categories.");
                System.out.println("starting updates of items...");
                updateRows(conn, "CI");
                System.out.println("completed updating items.");
				
                System.out.println("Updates done...");

                ctx.getDBContext().releaseConnection(conn);
                
            }  
            catch (Exception e) {
                status = 1;
                e.printStackTrace();
                // The rethrow does not leave main, because the finally block calls System.exit
                // first.
                throw e;
            } finally {
                // The connection is released and the JVM exits in every case, with status 1 after an
                // exception.
                ctx.cleanUp();
                System.exit(status) ;
            }
    }
}
