package common.db;

/** A generated description of one table. */
public interface IGenDBTable
{
	String getTableName();
}
