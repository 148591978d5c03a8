package ilog.views.sdm;

/** Stand-in for the JViews SDM view: a manager view with a manager of its own. */
public class IlvSDMView extends ilog.views.IlvManagerView
{
   public IlvSDMView()
   {
      super(new ilog.views.IlvManager());
   }
}
