/*
 * Checks ConstantsApp's static category-tree helpers on small trees built with category(...). Each
 * result is flattened by names(...) into one string, so a whole tree's order and nesting is
 * compared in a single assertion. One Robolectric activity supplies the context that the
 * default-category helpers take.
 */
package com.norrinex.mobilecommerce.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.vitrina.plataformmodels.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConstantsAppTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    /**
     * Children go into a mutable ArrayList because the helpers under test reorder these lists and
     * insert into them.
     */
    private static Category category(String id, String name, Category... children) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setChildrens(new ArrayList<>(Arrays.asList(children)));
        return category;
    }

    /**
     * Depth first: each name is followed at once by its children's flattened string and then ";".
     * For example, "MotosJaquetasTêxtil;Couro;;;" reads as Motos holding Jaquetas, which holds
     * Têxtil and Couro.
     */
    private static String names(ArrayList<Category> categories) {
        StringBuilder names = new StringBuilder();
        for (Category category : categories) {
            names.append(category.getName()).append(category.getChildrens().isEmpty() ? "" : names(category.getChildrens())).append(";");
        }
        return names.toString();
    }

    @Test
    public void ordersLevelsWithChildrenByNameAndKeepsLeafLevels() {
        ArrayList<Category> tree = new ArrayList<>(Arrays.asList(
                category("1", "Vestuário", category("11", "Camisetas"), category("12", "Bonés")),
                category("2", "Motos", category("21", "Jaquetas", category("211", "Têxtil"), category("212", "Couro"))),
                category("3", "Acessórios")));

        ConstantsApp.orderCategoriesList(tree);

        // A level whose categories have children is sorted by name: Acessórios, Motos, Vestuário.
        // A level of leaves keeps its order, so Camisetas stays before Bonés and Têxtil before
        // Couro.
        assertEquals("Acessórios;MotosJaquetasTêxtil;Couro;;;VestuárioCamisetas;Bonés;;", names(tree));
    }

    @Test
    public void insertsDefaultFirstAndAllProductsOfEachParent() {
        ArrayList<Category> tree = new ArrayList<>(Arrays.asList(category("1", "Motos", category("11", "Capacetes"))));

        ConstantsApp.insertAllProductsOnCategories(ConstantsApp.insertDefaultCategory(context, tree), context);

        assertEquals(ConstantsApp.DEFAULT_CATEGORY, tree.get(0).getId());
        assertEquals("Todos os produtos;MotosMotos - Todos os produtos;Capacetes;;", names(tree));
        assertEquals("1", tree.get(1).getChildrens().get(0).getId());
    }

    @Test
    public void findsTheParentOfANestedCategoryByIdAndNoneForTheTopLevel() {
        Category couro = category("212", "Couro");
        Category jaquetas = category("21", "Jaquetas", couro);
        Category motos = category("2", "Motos", jaquetas);
        ArrayList<Category> tree = new ArrayList<>(Arrays.asList(category("1", "Vestuário", category("11", "Bonés")), motos));

        // The parent is found by id, so a category with id 212 and another name still finds
        // Jaquetas. A top-level category has no parent and gives null.
        assertSame(jaquetas, ConstantsApp.getParentList(tree, category("212", "other name")));
        assertSame(motos, ConstantsApp.getParentList(tree, jaquetas));
        assertNull(ConstantsApp.getParentList(tree, motos));
    }
}
