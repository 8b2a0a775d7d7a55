/*
 * Tests saving and reading items and categories on a fresh database in which catalogs ctg and src
 * both use category trees tree and tree2. toDB returns -1 when it saves nothing, and refusals may
 * add messages to the errors list, whose size each test tracks across its saves. Reads go through
 * a freshly looked-up catalog or tree rather than through the objects that were saved.
 */
package com.ibm.ccd.content.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.ProcessingOptions;
import com.ibm.ccd.element.interfaces.IEntry;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.SaveEventTypeEnum;
import common.error.AustinException;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContentModelTest
{
	private static final SaveEventTypeEnum SAVE = SaveEventTypeEnum.DATA_ENTRY_ENUM;
	private AustinContext ctx;
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty errors list.
	 */
	private ArrayList errors = new ArrayList();

	@BeforeEach
	void setUp() throws Exception
	{
		Statement st = TestEnv.freshDb().createStatement();
		// catalogs ctg and src, both with the category trees tree and tree2
		st.execute("insert into tctg_ctg_catalog values (1, 1, 'ctg'), (1, 2, 'src')");
		st.execute("insert into tctg_ctr_category_tree values (1, 1, 'tree'), (1, 2, 'tree2')");
		st.execute("insert into tctg_cct_catalog_cat_tree values (1, 1, 1), (1, 1, 2), (1, 2, 1), (1, 2, 2)");
		ctx = new AustinContext();
	}

	private Catalog catalog(String name)
	{
		return Catalog.getByNameVersion(ctx, 1, name, 999999999);
	}

	private CategoryTree tree(String name)
	{
		return CategoryTree.getByNameVersion(ctx, 1, name, 999999999);
	}

	private static ArrayList list(Object... values)
	{
		return new ArrayList(Arrays.asList(values));
	}

	@Test
	void itemSavesCheckThePrimaryKeyAndTheCollaborationAreaLock()
	{
		Item a = new Item(catalog("ctg"), "A");
		a.setAttributeValue(7, "red");
		// A second A in ctg is refused with one error, while A in src is saved, so a primary key
		// only clashes within its own catalog.
		assertEquals(2, a.toDB(0, errors, SAVE));
		assertEquals(-1, new Item(catalog("ctg"), "A").toDB(0, errors, SAVE));
		assertEquals(1, errors.size());
		assertEquals(1, new Item(catalog("src"), "A").toDB(0, errors, SAVE));

		Item read = (Item) catalog("ctg").getItemById(a.getId());
		// An unchanged read item saves nothing and adds no error, so the count is still 1 at the
		// check below.
		assertEquals(-1, read.toDB(2, errors, SAVE));
		read.setAttributeValue(7, "blue");
		read.setColAreaInfoString("area 5");
		assertEquals(2, read.toDB(2, errors, SAVE));
		assertEquals(1, errors.size());

		// now held by a collaboration area: no change while its catalog checks the locks
		Catalog ctg = catalog("ctg");
		Item held = (Item) ctg.getItemById(a.getId());
		assertEquals("blue", held.getAttributeValue(7));
		held.setAttributeValue(7, "green");
		// Both calls are refused with an error each, so the count goes from 1 to 3.
		assertEquals(-1, held.toDB(2, errors, SAVE));
		assertEquals(-1, held.toDB(1, errors, SAVE));
		assertEquals(3, errors.size());
		// Dropping lock validation from this catalog object's options lets the same call go
		// through, after which a fresh lookup no longer finds the item.
		ctg.setValidateOptions(ctg.getValidateOptions().remove(ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
		assertEquals(2, held.toDB(1, errors, SAVE));
		assertNull(catalog("ctg").getItemById(a.getId()));
	}

	@Test
	void itemsKeepTheirCategoriesPerTree()
	{
		CategoryTree tree = tree("tree"), tree2 = tree("tree2");
		Category c1 = new Category(tree, null, "c1"), c2 = new Category(tree, null, "c2");
		Category d1 = new Category(tree2, null, "d1");
		assertEquals(2, tree.toDB(2, errors, SAVE));
		assertEquals(1, tree2.toDB(2, errors, SAVE));

		Item item = new Item(catalog("ctg"), "A");
		item.recategorizeToCategoriesWithinCtr(tree, list(c1));
		item.recategorizeToCategoriesWithinCtr(tree2, list(d1));
		// Assignments are kept per tree: replacing c1 with c2 in tree leaves d1 in tree2, and the
		// tree with id 1 then holds only c2.
		assertEquals(3, item.toDB(0, errors, SAVE));

		IItem read = catalog("ctg").getItemById(item.getId());
		read.recategorizeToCategoriesWithinCtr(tree, list(c2));
		assertEquals(3, read.toDB(2, errors, SAVE));
		IItem again = catalog("ctg").getItemById(item.getId());
		assertEquals("c2", ((ICategory) again.getCategoriesForCategoryTreeId(1).get(0)).getPrimaryKey());
		assertEquals(1, again.getCategoriesForCategoryTreeId(1).size());
		assertEquals(d1.getId(), ((ICategory) again.getCategoriesForCategoryTreeId(2).get(0)).getId());
	}

	@Test
	void clonesAndCopiedAttributes()
	{
		Item a = new Item(catalog("ctg"), "A");
		a.setAttributeValue(1, "x");
		a.setAttributeValue(2, "y");
		a.toDB(0, errors, SAVE);
		Item clone = (Item) a.cloneEntry(false, catalog("src"));
		assertEquals(-1, clone.getId());
		assertEquals(3, clone.toDB(0, errors, SAVE));
		assertEquals("x", ((Item) catalog("src").getItemById(clone.getId())).getAttributeValue(1));

		Item b = new Item(catalog("ctg"), "B");
		b.setAttributeValue(2, "old");
		b.setAttributeValue(3, "kept");
		b.copyAttributes(a, list(1, 2));
		assertEquals(Arrays.asList("x", "y", "kept"), Arrays.asList(b.getAttributeValue(1), b.getAttributeValue(2), b.getAttributeValue(3)));

		// a category whose parent the target tree lacks is copied with its parent
		CategoryTree tree = tree("tree"), tree2 = tree("tree2");
		Category top = new Category(tree, null, "top"), sub = new Category(tree, top, "sub");
		sub.setAttributeValue(4, "v");
		tree.toDB(2, errors, SAVE);
		ArrayList pairs = new ArrayList();
		// tree2 lacks top, so cloning sub copies top as well; pairs gets four entries, with top
		// first, sub third and the returned copy last.
		ICategory copy = sub.cloneEntry(false, tree2, pairs);
		assertEquals(4, pairs.size());
		assertSame(top, pairs.get(0));
		assertSame(sub, pairs.get(2));
		assertSame(copy, pairs.get(3));
		assertEquals(3, copy.getCategoryTree().toDB(2, errors, SAVE));
		ICategory read = tree("tree2").getCategoryByPath("tree2/top/sub", "/", true, false);
		assertEquals(copy.getId(), read.getId());

		// attribute values copied into a category are written only once it is marked
		read.copyAttributes(a, list(1));
		// Copying values alone leaves nothing to save (-1); after markForAttribUpdate, the tree
		// save writes x.
		assertEquals(-1, read.getCategoryTree().toDB(2, errors, SAVE));
		read.markForAttribUpdate();
		assertEquals(3, read.getCategoryTree().toDB(2, errors, SAVE));
		assertEquals("x", ((Category) tree("tree2").getCategory(read.getId())).getAttributeValue(1));
		assertEquals(0, errors.size());
	}

	@Test
	void categoryTreesRejectDuplicateKeysAndFindPaths()
	{
		CategoryTree tree = tree("tree");
		Category top = new Category(tree, null, "top");
		new Category(tree, top, "top");
		// A child with its parent's key makes the whole save fail with two errors, so top is not
		// stored either.
		assertEquals(-1, tree.toDB(2, errors, SAVE));
		assertEquals(2, errors.size());
		assertNull(tree("tree").getCategory(top.getId()));

		// With these flags a missing path gives null; with the other pair of flags, a path that
		// does not start at the tree's name throws.
		assertNull(tree.getCategoryByPath("top/none", "/", false, true));
		assertThrows(AustinException.class, () -> tree.getCategoryByPath("other/top", "/", true, false));
	}

	@Test
	void entrySetsHoldTheEntriesThatExist()
	{
		Item a = new Item(catalog("ctg"), "A");
		a.toDB(0, errors, SAVE);
		// Id 999 has no item, so the set yields only A and the key map has nothing for 999.
		int[] ids = { a.getId(), 999 };
		Iterator it = AbstractEntrySet.getEntrySet(ctx, catalog("ctg"), ids).getIterator();
		assertEquals("A", ((IEntry) it.next()).getPrimaryKey());
		assertFalse(it.hasNext());
		assertEquals("A", AbstractEntrySet.getPrimaryKeysForIds(ctx, catalog("ctg"), ids).get(a.getId()));
		assertNull(AbstractEntrySet.getPrimaryKeysForIds(ctx, catalog("ctg"), ids).get(999));
	}
}
