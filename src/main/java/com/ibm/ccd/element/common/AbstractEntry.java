package com.ibm.ccd.element.common;

import com.ibm.ccd.element.interfaces.IEntry;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.locale.ResourceList;
import common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * What items and categories share: their container, id, primary key, collaboration info and
 * attribute values (kept in tcnt_eta_entry_attributes), and the checks a save makes.
 */
public abstract class AbstractEntry implements IEntry
{
	protected final AbstractContainer m_container;
	/**
	 * Attribute rows are written under this id, so it must be set before writeAttributes runs.
	 */
	protected int m_id = -1;
	protected String m_primaryKey;
	/**
	 * "" means no collaboration area holds the entry; validate looks at m_savedColAreaInfo, not
	 * this.
	 */
	protected String m_colAreaInfo = "";
	/** The collaboration info that the database holds. */
	protected String m_savedColAreaInfo = "";
	/** Integer attribute id -> String value. */
	protected final HashMap m_attributes = new HashMap();
	/** Whether the entry holds something that the database does not. */
	protected boolean m_modified;

	protected AbstractEntry(AbstractContainer container, String primaryKey)
	{
		m_container = container;
		m_primaryKey = primaryKey;
	}

	/** An entry as read: row holds its id, primary key and collaboration info. */
	protected AbstractEntry(AbstractContainer container, String[] row)
	{
		// row[0] is the id, row[1] the primary key, row[2] the collaboration info.
		this(container, row[1]);
		m_id = Integer.parseInt(row[0]);
		// Current and saved info both start from the row, null read as "", so a read entry is
		// unmodified.
		m_colAreaInfo = m_savedColAreaInfo = StringUtils.checkString(row[2], "");
		// One query per entry read; each row is an attribute id, which must parse as an int, then
		// its value.
		String[][] values = (String[][]) QueryExec.named(container.getContext(), "GEN_CNT_ETA_ENTRY_ATTRIBUTES_GETBYENTRY",
			container.getCompanyId(), container.getContainerType().db, m_id).execute(String2DProcessor.inst());
		for (int i = 0; i < values.length; i++)
			m_attributes.put(Integer.valueOf(values[i][0]), values[i][1]);
	}

	public int getId()
	{
		return m_id;
	}

	public String getPrimaryKey()
	{
		return m_primaryKey;
	}

	public String getAttributeValue(int attributeId)
	{
		return (String) m_attributes.get(Integer.valueOf(attributeId));
	}

	/** Sets the value of the attribute; null takes the value away. */
	public void setAttributeValue(int attributeId, String value)
	{
		Integer key = Integer.valueOf(attributeId);
		// An unchanged value, null for null included, returns before marking the entry modified.
		if (Objects.equals(value, m_attributes.get(key)))
			return;
		if (value == null)
			m_attributes.remove(key);
		else
			m_attributes.put(key, value);
		m_modified = true;
	}

	public void copyAttributes(IEntry source, ArrayList attributeIds)
	{
		for (int i = 0; i < attributeIds.size(); i++)
		{
			int attributeId = ((Integer) attributeIds.get(i)).intValue();
			// The source must be an AbstractEntry. An attribute the source lacks gives null, which
			// removes it here.
			setAttributeValue(attributeId, ((AbstractEntry) source).getAttributeValue(attributeId));
		}
	}

	public void setColAreaInfoString(String colAreaInfo)
	{
		// colAreaInfo must not be null, as equals is called on it; only a change marks the entry
		// modified.
		if (!colAreaInfo.equals(m_colAreaInfo))
		{
			m_colAreaInfo = colAreaInfo;
			m_modified = true;
		}
	}

	/** Gives the copy of this entry its attribute values and collaboration info. */
	protected void copyTo(AbstractEntry copy)
	{
		// putAll keeps any value of the copy for attributes this entry lacks. The copy's saved
		// info is left as is, so on a new copy the lock check does not apply until it is saved.
		copy.m_attributes.putAll(m_attributes);
		copy.m_colAreaInfo = m_colAreaInfo;
	}

	/** The reason that the save (0 insert, 1 delete, 2 update) may not be made, or null. */
	protected String validate(int action)
	{
		AustinContext ctx = m_container.getContext();
		// Only the saved info counts, so inserts are never blocked and an entry whose info was
		// just set can still be saved once.
		if (action != 0 && m_savedColAreaInfo.length() > 0
			&& m_container.getValidateOptions().contains(ProcessingOptions.COL_AREA_LOCKS_VALIDATION))
			return ctx.getMessage(ResourceList.CTG_ERROR_ENTRY_IN_COL_AREA, new Object[] { m_primaryKey });
		// Deletes skip the duplicate key check.
		if (action != 1 && m_container.isPrimaryKeyTaken(this))
			return ctx.getMessage(ResourceList.CTG_ERROR_DUPLICATE_PRIMARY_KEY, new Object[] { m_primaryKey });
		return null;
	}

	/** Runs the named statement with the values; returns the number of rows it changed. */
	protected int update(String queryName, Object... args)
	{
		return QueryExec.named(m_container.getContext(), queryName, args).executeUpdate();
	}

	/** The next id of the named sequence query. */
	protected int nextId(String queryName)
	{
		// Takes the first value; the query must return at least one row.
		return ((int[]) QueryExec.named(m_container.getContext(), queryName).execute(Int1DProcessor.inst()))[0];
	}

	/** The version that new rows are written at. */
	protected int currentVersion()
	{
		return m_container.getContext().getCatalogMgr().getCurrentVersion();
	}

	protected int writeAttributes()
	{
		int rows = 0;
		// One insert per attribute; rows already stored for the entry are not removed here,
		// deleteAttributes does that.
		for (Iterator it = m_attributes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry value = (Map.Entry) it.next();
			rows += update("GEN_CNT_ETA_ENTRY_ATTRIBUTES_INSERT", m_container.getCompanyId(),
				m_container.getContainerType().db, m_id, value.getKey(), value.getValue());
		}
		return rows;
	}

	protected int deleteAttributes()
	{
		return update("GEN_CNT_ETA_ENTRY_ATTRIBUTES_DELBYENTRY", m_container.getCompanyId(), m_container.getContainerType().db, m_id);
	}

	/** After a save: the database holds what this entry holds. */
	protected void saved()
	{
		// Call only after the rows are written, since validate then checks the collaboration info
		// just saved.
		m_modified = false;
		m_savedColAreaInfo = m_colAreaInfo;
	}
}
