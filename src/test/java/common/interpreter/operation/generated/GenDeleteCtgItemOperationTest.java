/*
 * Checks that a script calling deleteCtgItem on an item passed as its argument removes that item
 * from its catalog and leaves the catalog's other item in place.
 */
package common.interpreter.operation.generated;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.content.common.Catalog;
import com.ibm.ccd.content.common.Item;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.SaveEventTypeEnum;
import common.interpreter.engine.Script;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class GenDeleteCtgItemOperationTest
{
	@Test
	void aScriptDeletesTheItemPassedToIt() throws Exception
	{
		TestEnv.freshDb().createStatement().execute("insert into tctg_ctg_catalog values (1, 1, 'ctg')");
		AustinContext ctx = new AustinContext();
		Item item = new Item(Catalog.getByNameVersion(ctx, 1, "ctg", 999999999), "A");
		// Both items are saved first so that they have ids to look up later.
		item.toDB(0, SaveEventTypeEnum.DATA_ENTRY_ENUM);
		Item other = new Item(Catalog.getByNameVersion(ctx, 1, "ctg", 999999999), "B");
		other.toDB(0, SaveEventTypeEnum.DATA_ENTRY_ENUM);

		Script script = Script.getScript(ctx, new StringReader("function drop(item) { deleteCtgItem(item); }"), false);
		script.runFunction(ctx, new HashMap(), "drop", new ArrayList(Arrays.asList(item)));

		// The catalog is read again so the checks reflect what was saved, not the objects held in
		// memory.
		Catalog read = Catalog.getByNameVersion(ctx, 1, "ctg", 999999999);
		assertNull(read.getItemById(item.getId()));
		assertNotNull(read.getItemById(other.getId()));
	}
}
