/*
 * Keeps the order of a parent category's child categories or items as a linked list of ordering
 * detail rows. Each row names its child and the child before it, and a prev id of 0 marks the
 * head. An instance is bound to one parent, ordering and element type. Callers set a source and a
 * target, the target either directly or by index through checkTargetIndexValidity, and then
 * adjustOrdering splices the source next to the target. getPositionOfEntry reads an entry's
 * position, and on a miss it calls buildOrdering to append unlisted children before retrying once;
 * the static deleteEntry and removeEntry unlink an element without an instance.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IEntry;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.Int2DProcessor;
import common.db.QueryExec;
import common.enum_.gen.OrderingElementType;
import common.error.AustinException;
import common.gendb.GenCtgOddOrdDetail;
import common.gendb.GenCtgOddOrdDetailTable;
import common.gendb.GenCtgOrdOrdering;
import common.logger.Logger;

/**
 *  A set of utility methods that handle category ordering information.
 */
public class CategoryOrdering  
{
	public static final String copyright = 
		"Licensed Material - Property of Example Vendor , 5724-I68. " 
		+ "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor";

	private AustinContext m_ctx;
	private ICategoryTree m_ctr;
	private Category m_parent;
	private OrderingElementType m_ord_type;
	private GenCtgOrdOrdering m_ord;
	private GenCtgOddOrdDetail m_odd;
	/**
	 * Scratch result of the latest query, overwritten by getPositionOfEntry and adjustOrdering.
	 */
	private String[][] m_res;
	private int m_ctgId, m_ctrId, m_sourceId, m_targetId, m_catParentId;
	private int m_targetIndex;
	/**
	 * Tells an index given through setTargetIndex apart from the NOT_SET default, since
	 * checkTargetIndexValidity refuses to run without one.
	 */
	private boolean m_btargetIndex;
	private int m_current_version;
	private int m_old_version;
	/**
	 * Set after the first rebuild in getPositionOfEntry and never cleared, so each instance
	 * rebuilds the ordering at most once.
	 */
	private boolean triedOnce = false;
	private static final int NOT_SET = -1;
	private static Logger logger = Logger.getLogger(Category.class.getName());

	/**
	 * Source, target and index start as NOT_SET, and the tree and its id are read from the parent
	 * once, here.
	 */
	public CategoryOrdering(AustinContext ctx, Category parent, int ctgId, OrderingElementType ord_type, GenCtgOrdOrdering ord) throws AustinException
	{
		m_sourceId = NOT_SET;
		m_targetId = NOT_SET;
		m_targetIndex = NOT_SET;
		m_btargetIndex = false;

		m_ctx = ctx;
		m_parent = parent;
		m_ctgId = ctgId;
		m_ord_type = ord_type;
		m_ord = ord;
		m_ctr = parent.getCategoryTree();
		m_ctrId = m_ctr.getId();
	}

	public void setTargetIndex(int targetIndex)
	{
		m_btargetIndex = true;
		m_targetIndex = targetIndex;
	}

	public void setSourceId(int sourceId)
	{
		m_sourceId = sourceId;
	}

	public void setTargetId(int targetId)
	{
		m_targetId = targetId;
	}

	/**
	 * Turns the zero-based m_targetIndex into a child id by walking the list from its head, and
	 * stores it in m_targetId for adjustOrdering. Throws if the index was never set, is negative,
	 * or lies past the end of the list.
	 */
	public void checkTargetIndexValidity() throws AustinException
	{
		m_catParentId = m_parent.getId();
		int companyId = m_ctx.getCompanyId();
		int ordId = m_ord.getId();
		int ordParentId = m_catParentId;
		OrderingElementType ordType = m_ord_type;

		if(!m_btargetIndex)
			throw new AustinException("Index not set");

		if(m_targetIndex < 0)
			throw new AustinException("Negative index supplied " + m_targetIndex + ". This is invalid.");

		// The hierarchical level is 1 for the head row, so index 2 selects level 3, the third
		// child.
		int currentlevel = m_targetIndex + 1;

		// Walks the sibling chain from its head and picks the child at the requested level
		StringBuffer query = new StringBuffer(1000);

		query.append("SELECT odd_child_id FROM tctg_odd_ord_detail \n");
		query.append(" WHERE odd_company_id = " + companyId + "\n");
		query.append(" AND odd_ord_id = " + ordId + "\n");
		query.append(" AND odd_parent_id = " + ordParentId + "\n");
		query.append(" AND odd_type = '" + ordType.db + "' \n");
		query.append(" AND odd_version_id <= 999999999\n");
		query.append(" AND odd_next_version_id >= 999999999\n");
		query.append(" AND level = " + currentlevel + "\n");
		// The same filters are repeated in START WITH and CONNECT BY so the walk starts only at
		// this list's head row and follows only this list's rows, not rows of another parent or
		// ordering that share a child id.
		query.append(" START WITH odd_prev_id = 0 \n");
		query.append(" AND odd_company_id = " + companyId + "\n"); 
		query.append(" AND odd_ord_id = " + ordId + "\n");
		query.append(" AND odd_parent_id = " + ordParentId + "\n");
		query.append(" AND odd_type = '" + ordType.db + "' \n");
		query.append(" AND odd_version_id <= 999999999\n");
		query.append(" AND odd_next_version_id >= 999999999\n");
		query.append(" CONNECT BY prior odd_child_id = odd_prev_id \n");
		query.append(" AND odd_company_id = " + companyId + "\n");
		query.append(" AND odd_ord_id = " + ordId + "\n");
		query.append(" AND odd_parent_id = " + ordParentId + "\n");
		query.append(" AND odd_type = '" + ordType.db + "' \n");
		query.append(" AND odd_version_id <= 999999999\n");
		query.append(" AND odd_next_version_id >= 999999999\n");
		query.append(" ORDER BY level \n");

		int[] ids = (int[]) m_ctx.getDBContext().newQuery(query.toString()).execute(Int1DProcessor.inst());

		if(ids == null || ids.length == 0)
			throw new AustinException("Invalid target position");

		m_targetId = ids[0];
	}

	/**
	 * Returns the first column of the first row that getOddEntryPosition gives for the entry in
	 * this parent's list. If no row comes back, buildOrdering appends the unlisted children and
	 * the method recurses once, and triedOnce turns a second miss into an exception instead of
	 * endless recursion.
	 */
	public int getPositionOfEntry(IEntry entry) throws AustinException
	{
		int index=0;

		m_catParentId = m_parent.getId();
		int entryId = entry.getId();
		int companyId = m_ctx.getCompanyId();
		int ordId = m_ord.getId();
		int ordParentId = m_catParentId;
		OrderingElementType ordType = m_ord_type;

		m_res = QueryExec.getOddEntryPosition(   
		m_ctx, companyId, entryId, ordId, ordParentId, ordType.db, 999999999,
		999999999, companyId, ordId, ordParentId, ordType.db, 999999999, 999999999,
		companyId, ordId, ordParentId, ordType.db, 999999999, 999999999);

		if(m_res == null || m_res.length == 0)
		{
			if(triedOnce)
				throw new AustinException("The Entry was not a child of the Category.");
			buildOrdering();
			triedOnce = true;
			index = getPositionOfEntry(entry);
		}
		else
			index = Integer.valueOf(m_res[0][0]).intValue();
		return index;
	}
  
	/**
	 * Moves m_sourceId next to m_targetId by rewriting prev ids: with isPositionPlus it lands just
	 * before the target, otherwise just after. Both ids must already be rows in this list, because
	 * the first row of each prev-id lookup is read without a check.
	 */
	public void adjustOrdering(boolean isPositionPlus) throws AustinException
	{
		int companyId = m_ctx.getCompanyId(); 
		int ordParentId = m_parent.getId();
		int ordId = m_ord.getId();

		if( m_targetId == m_sourceId )
			return;

		m_res=QueryExec.getOddPrevId(m_ctx,m_sourceId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
		// The source's predecessor, used to close the gap the source leaves.
		int onePrior = Integer.valueOf(m_res[0][0]).intValue();

		if( isPositionPlus == true )
		{
			int twoPositionsPrior;
			m_res=QueryExec.getOddPrevId(m_ctx,m_targetId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);

			twoPositionsPrior = Integer.valueOf(m_res[0][0]).intValue();

			// The source already sits directly before the target, so there is nothing to move.
			if(twoPositionsPrior == m_sourceId )
				return;

			// Example A B S C T: C is relinked to B, S then points at C, and T at S, giving A B C
			// S T. The first update must run before the third, because the third makes T point at
			// S and the first, keyed on prev id S, would then rewrite T too.
			QueryExec.updateOddPrevIdByPrevid(m_ctx,onePrior, m_sourceId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
			QueryExec.updateOddPrevIdByChildid(m_ctx,twoPositionsPrior, m_sourceId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
			QueryExec.updateOddPrevIdByChildid(m_ctx,m_sourceId, m_targetId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
		}

		else
		{
			// The source already sits directly after the target.
			if( onePrior == m_targetId )
				return;

			// Example A T X B S C: C is relinked to B, X (the target's old successor) to S, then S
			// to T, giving A T S X B C. The order matters because each later step creates a prev
			// id that the earlier prev-id-keyed update would also rewrite.
			QueryExec.updateOddPrevIdByPrevid(m_ctx,onePrior, m_sourceId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
			QueryExec.updateOddPrevIdByPrevid(m_ctx,m_sourceId, m_targetId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
			QueryExec.updateOddPrevIdByChildid(m_ctx,m_targetId, m_sourceId, companyId, ordParentId, ordId,m_ord_type.db, 999999999);
		}
	}

		/**
		 * Updates the ordering detail table when new entry is added
		 * and make it last in the order  
		 */

	public void buildOrdering()
	{
		String[][] rs=null;

		int ordId = m_ord.getId();
		int companyId = m_ctx.getCompanyId();
		int ordParentId = m_parent.getId();
		if(m_ord_type == OrderingElementType.CATEGORY_CATEGORY_ENUM)
			rs=QueryExec.getCatalogCategoryNewCategoriesForOrdering(m_ctx,companyId,ordParentId,ordId,m_ord_type.db,999999999,
			companyId,999999999,ordParentId,999999999);
		else
			rs=QueryExec.getCatalogCategoryNewItemsForOrdering(m_ctx,companyId,ordParentId,ordId,m_ord_type.db,999999999,
			companyId,m_ctgId,ordParentId,999999999,999999999);

		if(!(rs.length == 0))
		{
			int tailId = 0;

			String[][] maxPrevId = QueryExec.getOddMaxLevelRow(m_ctx,companyId,ordParentId,ordId,m_ord_type.db,999999999,999999999,
			companyId,ordParentId,ordId,m_ord_type.db,999999999,999999999,companyId,ordParentId,ordId,m_ord_type.db,999999999,999999999,
			companyId,ordParentId,ordId,m_ord_type.db,999999999,999999999);

			if(maxPrevId.length!=0)
			{
				if( maxPrevId[0][0] != null )
					tailId= Integer.valueOf(maxPrevId[0][0]).intValue();
			}

			// With tail 40 and new rows 55 and 60, row 55 gets prev 40 and row 60 gets prev 55.
			// With no tail row or a null tail, the chain starts at prev 0, so the first new row
			// becomes the head.
			int prevId= ( tailId == 0 ) ? 0 : tailId;

			for(int i=0;i<rs.length;i++)
			{

				// Each result row supplies the child id, the level order id and the rank, in that
				// column order.
				int currId = Integer.valueOf(rs[i][0]).intValue(); 
				int lvl_order_id = Integer.valueOf(rs[i][1]).intValue();
				int rank = Integer.valueOf(rs[i][2]).intValue();

				addEntryToOrder(prevId,currId,lvl_order_id,rank);
				prevId=currId;
			}
		}
	}


	/**
	 * Inserts one detail row linking childId after prevId, stamped with this instance's ordering,
	 * category, tree and parent ids.
	 */
	private void addEntryToOrder(int prevId,int childId,int lvl_order_id, int rank ) throws AustinException
	{
		GenCtgOddOrdDetail ordDetail = null;
		int companyId = m_ctx.getCompanyId(); 
	
		ordDetail = new GenCtgOddOrdDetail(companyId,m_ord.getId(), m_ctgId, m_ctrId, m_parent.getId(), childId,m_ord_type.db, lvl_order_id, rank, prevId );
		GenCtgOddOrdDetailTable.insert(m_ctx,ordDetail);
	}

	/**
	 * Unlinks an element from every list it sits in, across all parents and orderings found for
	 * the company and type. In each list the successor is pointed at the element's predecessor,
	 * and then all of the element's rows are deleted. Relinking must come before the delete
	 * because the predecessor ids are read from those rows.
	 */
	public static void deleteEntry(AustinContext ctx, int ordElementId, OrderingElementType ordType)
	{
		int companyId = ctx.getCompanyId();  
		int parentId=0,prevId=0,orderingId=0;
	
		int rsArray[][] = (int[][]) QueryExec.getOddEntriesByCompanyidChildidTypeAndVersionQ(ctx, companyId, ordElementId, ordType.db, 999999999).execute(Int2DProcessor.inst());

		for(int i=0; i<rsArray.length; i++)
		{
			parentId = rsArray[i][0];
			prevId = rsArray[i][1];
			orderingId = rsArray[i][2];
			QueryExec.updateOddPrevIdByPrevid(ctx,prevId,ordElementId,companyId,parentId,orderingId,ordType.db,999999999);
		}
	
		QueryExec.deleteOddItemByItemidCompanyidTypeAndVersion(ctx,ordElementId,companyId,ordType.db,999999999);
	}

	/**
	 * Works like deleteEntry but only for one parent within one ordering, and only the first
	 * matching row is used to relink the successor.
	 */
	public static void removeEntry(AustinContext ctx, int ordId, int ordElementId, OrderingElementType ordType, int parentId)
	{
		int companyId = ctx.getCompanyId();  
		int prevId2=0,orderingId=0;
		String[][] rsArray = QueryExec.getOddPrevIdByCompanyChildidTypeParentidAndVersion(ctx,ordId, ordElementId, companyId, parentId, ordType.db, 999999999);

		if( rsArray.length != 0 )
		{
			prevId2 = Integer.valueOf(rsArray[0][0]).intValue();
			orderingId = Integer.valueOf(rsArray[0][1]).intValue();
			QueryExec.updateOddPrevIdByPrevid(ctx,prevId2,ordElementId,companyId,parentId,orderingId,ordType.db,999999999);
		}
		QueryExec.deleteOddItemByItemidCompanyidTypeParentidAndVersion(ctx,ordElementId,companyId,parentId,orderingId,ordType.db,999999999);
	}
}
